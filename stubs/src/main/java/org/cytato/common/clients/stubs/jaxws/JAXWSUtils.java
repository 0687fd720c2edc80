/*
 * Stand-in for the client framework's JAX-WS utilities, which cannot be had here: the empty
 * request body of operations that take no input.
 */
package org.cytato.common.clients.stubs.jaxws;

public class JAXWSUtils {

	public static class Empty {
	}
}
