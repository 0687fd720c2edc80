/*
 * Stand-in for the search library's InternalErrorException, which cannot be had here: the search
 * system failed to answer.
 */
package org.cytato.application.framework.search.library.exception;

public class InternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
