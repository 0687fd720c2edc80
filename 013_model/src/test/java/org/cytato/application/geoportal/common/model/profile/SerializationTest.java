/*
 * Checks that Serialization.asArray turns each object of a JSON array into an instance of the
 * given class and gives an empty list for a null array. It also checks that a non-object element,
 * or a class without a JsonObject constructor, ends in JsonParseException carrying the underlying
 * cause.
 */
package org.cytato.application.geoportal.common.model.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.cytato.application.geoportal.common.faults.JsonParseException;
import org.cytato.application.geoportal.common.model.BasicJSONObject;
import org.junit.Test;

public class SerializationTest {

	/**
	 * Has only a String constructor, so asArray finds no constructor taking a JsonObject and must
	 * report NoSuchMethodException as the cause.
	 */
	public static class NoJsonConstructor extends BasicJSONObject {
		public NoJsonConstructor(String s) {
			super(null);
		}
	}

	private static JsonArray array(String json) {
		return Json.createReader(new StringReader(json)).readArray();
	}

	@Test
	public void asArray() throws Exception {
		List<BasicJSONObject> list = Serialization.asArray(array("[{\"id\":1},{\"id\":2}]"), BasicJSONObject.class);
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).getJson().getInt("id"));
		assertEquals(2, list.get(1).getJson().getInt("id"));
		assertTrue(Serialization.asArray(null, BasicJSONObject.class).isEmpty());
	}

	@Test
	public void asArrayFails() {
		try {
			Serialization.asArray(array("[{\"id\":1},\"text\"]"), BasicJSONObject.class);
			fail();
		} catch (JsonParseException e) {
			// The second element is the string "text", not a JsonObject, so the cast to the object
			// type fails.
			assertTrue(e.getCause() instanceof ClassCastException);
		}
		try {
			Serialization.asArray(array("[{}]"), NoJsonConstructor.class);
			fail();
		} catch (JsonParseException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}
}
