package org.cytato.application.rsg.webservice;

import java.lang.reflect.Field;

import javax.inject.Inject;

import org.cytato.application.rsg.test.RsgAbstractServiceTest;
import org.cytato.application.rsg.webservice.support.RsgServiceProvider;
import org.junit.Before;

/**
 * The service test base, with read and write injected as Jersey injects the web services' fields:
 * through RsgServiceProvider, for each {@code @Inject} field and its type.
 */
public class RsgServiceTest extends RsgAbstractServiceTest {

	/**
	 * Runs before every test, so each test gets fresh values from a new provider. Only fields
	 * declared on RsgAbstractServiceTest itself are filled.
	 */
	@Before
	public void inject() throws IllegalAccessException {
		RsgServiceProvider provider = new RsgServiceProvider();
		for (Field field : RsgAbstractServiceTest.class.getDeclaredFields())
			if (field.isAnnotationPresent(Inject.class))
				field.set(this, provider.getInjectable(null, field.getAnnotation(Inject.class), field.getGenericType()).getValue());
	}
}
