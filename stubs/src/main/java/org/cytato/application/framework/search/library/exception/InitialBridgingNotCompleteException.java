/*
 * Stand-in for the search library's InitialBridgingNotCompleteException, which cannot be had here:
 * the search system has not yet made the collections of the session's scope known.
 */
package org.cytato.application.framework.search.library.exception;

public class InitialBridgingNotCompleteException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitialBridgingNotCompleteException(String message) {
		super(message);
	}
}
