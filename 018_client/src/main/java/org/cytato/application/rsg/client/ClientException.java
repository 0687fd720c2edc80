package org.cytato.application.rsg.client;

/**
 * Thrown by {@link RsgClient} when the service answers with a status other than 200.
 */
public class ClientException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The tests expect the message to end with the HTTP status, for example 404.
	 */
	public ClientException(final String message) {
		super(message);
	}
}
