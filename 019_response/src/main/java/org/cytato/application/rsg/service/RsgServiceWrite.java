/*
 * Stores or deletes reports and reference reports, each call answering with a Response whose
 * entries give the outcome, such as SUCCEEDED or NOT_SUCCEEDED.
 */
package org.cytato.application.rsg.service;

import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.service.dto.response.Response;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;

/**
 * The reports store gateway's write operations.
 */
public interface RsgServiceWrite {

	Response update(CompiledReport report);

	Response updateRef(CompiledReport report);

	Response deleteById(ReportType reportType, Object reportId);

	Response deleteReferenceById(ReportType referenceReportType, Object refReportId);
}
