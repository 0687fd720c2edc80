package org.cytato.application.rsg.service;

import org.cytato.application.rsg.service.dto.NameValue;
import org.cytato.application.rsg.service.dto.ReportEntry;
import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.service.dto.response.Response;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;

/**
 * The reports store gateway's read operations. A template or report that does not exist is null.
 */
public interface RsgServiceRead {

	ReportType[] getReportTypes();

	ReportType[] getRefReportTypes();

	/** The reports of the type whose components match every filter. */
	ReportEntry[] listReports(ReportType reportType, NameValue... filters);

	CompiledReport getTemplate(ReportType reportType);

	CompiledReport getRefTemplate(ReportType refReportType);

	/**
	 * Null when the type or id is unknown; reference reports are not found here.
	 */
	CompiledReport getReportById(ReportType reportType, Object reportId);

	CompiledReport getReferenceReportById(ReportType refReportType, Object refReportId);

	/**
	 * Answers with VALID or INVALID entries; an unknown type gives INVALID rather than an
	 * exception.
	 */
	Response validate(CompiledReport report);

	Response validateRef(CompiledReport report);
}
