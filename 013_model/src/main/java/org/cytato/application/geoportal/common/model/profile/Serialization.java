/*
 * Builds a list of model objects from a JSON array by reflectively calling each target type's
 * public JsonObject constructor.
 */
package org.cytato.application.geoportal.common.model.profile;

import java.util.ArrayList;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.cytato.application.geoportal.common.faults.JsonParseException;
import org.cytato.application.geoportal.common.model.BasicJSONObject;

public class Serialization {


	public static <T extends BasicJSONObject> ArrayList<T> asArray(JsonArray array, Class<T> clazz) throws JsonParseException{
		try {
			ArrayList<T> toReturn = new ArrayList<>();
			// Each element is built through the class' JsonObject constructor
			if(array!=null)
				for(int i=0;i<array.size();i++)
					toReturn.add(clazz.getConstructor(JsonObject.class).newInstance(array.getJsonObject(i)));	
			// A null array yields an empty list, not an error.
			return toReturn;
		}catch(Exception e) {
			// Any failure, such as no public JsonObject constructor or a non-object element, is
			// wrapped with the target class in the message.
			throw new JsonParseException("Unable to create list of "+clazz,e);
		}

	}
}
