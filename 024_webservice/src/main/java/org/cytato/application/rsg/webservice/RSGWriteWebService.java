package org.cytato.application.rsg.webservice;

import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static javax.ws.rs.core.Response.Status.OK;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.cytato.application.rsg.service.RsgServiceWrite;
import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;

/**
 * RSG <i>write</i> operations web service.
 * 
 * @see RsgServiceWrite
 */
@Singleton
@Path("/")
public class RSGWriteWebService {

	/**
	 * The class is a singleton, so all write requests go through this one injected service.
	 */
	@Inject
	private RsgServiceWrite service;

	/* ============================================================================================= */
	/* ==== Report operations (i.e. case-study specific) ============================================ */
	/* ============================================================================================= */

	/**
	 * Update REST method (e.g.
	 * {@code POST  http://BASE_URL/rsg/update/report}).
	 * 
	 * @return a summary of the <i>update</i> operation
	 * @see Response
	 */
	@POST
	@Path("update/report")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_JSON)
	public Response updateReport(CompiledReport report) {
		if (report == null)
			return Response.status(BAD_REQUEST).build();
		// A null body is answered with 400 before the service is reached. Otherwise the service's
		// update summary is returned as JSON with status 200.
		return Response.status(OK).entity(service.update(report)).build();
	}

	/**
	 * Update REST method (e.g.
	 * {@code POST http://BASE_URL/rsg/update/report/reference}).
	 * 
	 * @return a summary of the <i>update</i> operation
	 * @see Response
	 */
	@POST
	@Path("update/report/reference")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_JSON)
	public Response updateRefReport(CompiledReport refReport) {
		if (refReport == null)
			return Response.status(BAD_REQUEST).build();
		// As in updateReport, updateRef is only called with a non-null report. Its summary always
		// comes back with status 200.
		return Response.status(OK).entity(service.updateRef(refReport)).build();
	}

	/* ============================================================================================= */

	/**
	 * Delete REST method (e.g.
	 * {@code DELETE http://BASE_URL/rsg/delete/report/TYPE/ID}).
	 * 
	 * @param type the report type (e.g. {@code HCAF_S3_TYPE}, {@code HSPEN_S4_TYPE})
	 * @param reportId the {@code ReportID}
	 * @return a summary of the <i>delete</i> operation
	 * @see Response
	 */
	@DELETE
	@Path("delete/report/{type}/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response deleteReport(@PathParam("type") String type, @PathParam("id") String reportId) {
		// There is no not-found branch here: the status is always 200, and any outcome of the
		// delete is carried only in the summary from the service.
		return Response.status(OK).entity(service.deleteById(new ReportType(type), reportId)).build();
	}

	/**
	 * Delete REST method (e.g.
	 * {@code DELETE http://BASE_URL/rsg/delete/report/reference/TYPE/ID}).
	 * 
	 * @param type the report type (e.g. {@code HCAF_S3_TYPE}, {@code HSPEN_S4_TYPE})
	 * @param refReportId the <i>reference</i> {@code ReportID}
	 * @return a summary of the <i>delete</i> operation
	 * @see Response
	 */
	@DELETE
	@Path("delete/report/reference/{type}/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response deleteRefReport(@PathParam("type") String type, @PathParam("id") String refReportId) {
		// The reference delete also always answers 200. Whether anything was removed can only be
		// seen in the returned summary.
		return Response.status(OK).entity(service.deleteReferenceById(new ReportType(type), refReportId)).build();
	}
}
