/*
 * Checks by reflection that MOSI refuses null for every mandatory part, in both the constructor
 * taking all parts and each setter, while IP and MT accept null and return it from their getters.
 * Parts are matched to constructor parameters by their position in PARTS. Each non-null value
 * comes from its parameter type's no-argument constructor.
 */
package org.cytato.application.geoportal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

public class MOSITest {

	/**
	 * The order must match the parameters of the all-parts constructor; setter and getter names
	 * come from these entries, except extent, which becomes Extent.
	 */
	private static final String[] PARTS = {"CD", "OG", "LC", "DT", "DA", "GE", "TU", "RE", "IP", "MT", "VR", "DO", "CM", "extent"};

	/**
	 * Picks the first public constructor with exactly 14 parameters, one per entry of PARTS.
	 */
	private static Constructor<MOSI> allArgs() {
		for (Constructor<?> c : MOSI.class.getConstructors())
			if (c.getParameterCount() == PARTS.length) {
				@SuppressWarnings("unchecked")
				Constructor<MOSI> found = (Constructor<MOSI>) c;
				return found;
			}
		throw new AssertionError("no constructor taking every part");
	}

	private static Object[] parts() throws Exception {
		Class<?>[] types = allArgs().getParameterTypes();
		Object[] values = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			values[i] = types[i].getDeclaredConstructor().newInstance();
		return values;
	}

	private static boolean optional(String part) {
		return part.equals("IP") || part.equals("MT");
	}

	@Test
	public void constructorRefusesEachMandatoryNullPartByName() throws Exception {
		// Builds a fresh set of parts each round and nulls only index i, so a refusal can be
		// pinned to that one part.
		for (int i = 0; i < PARTS.length; i++) {
			Object[] values = parts();
			values[i] = null;
			try {
				MOSI mosi = allArgs().newInstance(values);
				assertTrue(PARTS[i] + " should be refused", optional(PARTS[i]));
				assertNull(MOSI.class.getMethod("get" + (PARTS[i].equals("extent") ? "Extent" : PARTS[i])).invoke(mosi));
			} catch (InvocationTargetException e) {
				assertTrue(PARTS[i] + " is optional", !optional(PARTS[i]));
				assertTrue(e.getCause() instanceof NullPointerException);
				// Reflection wraps the constructor's exception in InvocationTargetException; here
				// the message only has to begin with the part's name, while the setter test
				// requires it to equal the name.
				assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith(PARTS[i]));
			}
		}
	}

	@Test
	public void settersRefuseEachMandatoryNullPartByName() throws Exception {
		MOSI mosi = allArgs().newInstance(parts());
		Class<?>[] types = allArgs().getParameterTypes();
		for (int i = 0; i < PARTS.length; i++) {
			String property = PARTS[i].equals("extent") ? "Extent" : PARTS[i];
			Method setter = MOSI.class.getMethod("set" + property, types[i]);
			try {
				setter.invoke(mosi, new Object[] {null});
				assertTrue(PARTS[i] + " should be refused", optional(PARTS[i]));
				assertNull(MOSI.class.getMethod("get" + property).invoke(mosi));
			} catch (InvocationTargetException e) {
				assertTrue(PARTS[i] + " is optional", !optional(PARTS[i]));
				assertTrue(e.getCause() instanceof NullPointerException);
				assertEquals(PARTS[i], e.getCause().getMessage());
			}
		}
	}
}
