package org.cytato.application.geoportal.common.model;

import javax.json.JsonObject;

/**
 * A model object read from JSON: it is built from, and keeps, its JsonObject. Subclasses keep
 * the JsonObject constructor so that Serialization.asArray can build them.
 */
public class BasicJSONObject {

	/**
	 * getJson returns this very instance; javax.json objects are immutable, so none is copied.
	 */
	protected final JsonObject json;

	/**
	 * Serialization.asArray finds this constructor reflectively; a subclass without it fails with
	 * NoSuchMethodException.
	 */
	public BasicJSONObject(JsonObject json) {
		this.json = json;
	}

	public JsonObject getJson() {
		return json;
	}
}
