package org.cytato.application.geoportal.common.faults;

/**
 * Raised when JSON cannot be turned into the model's objects; the cause tells why.
 */
public class JsonParseException extends Exception {

	/**
	 * Serializable through Exception; kept fixed while the fields stay as they are.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Tests expect the cause to carry the real failure, such as ClassCastException or
	 * NoSuchMethodException.
	 */
	public JsonParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
