/*
 * Checked exception for report compilation failures; AbstractReportCompiler's assertTrue and
 * assertFalse throw it carrying their message whenever a check fails.
 */
package org.cytato.application.rsg.support.compiler.exceptions;

public class ReportCompilationException extends Exception {

	private static final long serialVersionUID = 1241504317015700288L;

	public ReportCompilationException() {
		super();
	}

	public ReportCompilationException(final String message) {
		super(message);
	}

	public ReportCompilationException(final Throwable cause) {
		super(cause);
	}

	public ReportCompilationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	
}
