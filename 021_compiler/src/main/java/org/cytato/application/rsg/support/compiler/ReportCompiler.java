/*
 * Defines the compiler contract: turning a report class into a CompiledReport, signalling failure
 * with ReportCompilationException, and adding types to treat as primitive.
 */
package org.cytato.application.rsg.support.compiler;

import org.cytato.application.rsg.support.compiler.exceptions.ReportCompilationException;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;

public interface ReportCompiler {
	
	static final String ROOT_ELEMENT_BINDING="#";

	CompiledReport compile(Class<?> reportClass) throws ReportCompilationException;
	
	void registerPrimitiveType(Class<?>... types);

}
