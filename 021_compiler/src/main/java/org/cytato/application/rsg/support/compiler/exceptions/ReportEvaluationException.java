/*
 * Checked exception for report evaluation failures, offering the four standard Exception
 * constructors; because it is checked, callers must catch or declare it.
 */
package org.cytato.application.rsg.support.compiler.exceptions;

public class ReportEvaluationException extends Exception {

	private static final long serialVersionUID = 1241504317015700288L;

	public ReportEvaluationException() {
		super();
	}

	public ReportEvaluationException(final String message) {
		super(message);
	}

	public ReportEvaluationException(final Throwable cause) {
		super(cause);
	}

	public ReportEvaluationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	
}
