package org.cytato.application.rsg.webservice;

import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static javax.ws.rs.core.Response.Status.NOT_FOUND;
import static javax.ws.rs.core.Response.Status.OK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.cytato.application.rsg.service.RsgServiceRead;
import org.cytato.application.rsg.service.dto.NameValue;
import org.cytato.application.rsg.service.dto.ReportEntry;
import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;

/**
 * RSG <i>read</i> operations web service.
 * 
 * @see RsgServiceRead
 */
@Singleton
@Path("/")
public class RSGReadWebService {

	/**
	 * The class is a singleton, so this one injected service is shared by all concurrent requests.
	 */
	@Inject
	private RsgServiceRead service;

	/* ============================================================================================= */
	/* ==== Report operations (i.e. case-study specific) ============================================ */
	/* ============================================================================================= */

	/**
	 * List REST method (e.g.
	 * {@code GET http://BASE_URL/rsg/report/types}).
	 * 
	 * @return the list of supported report types
	 */
	@GET
	@Path("report/types")
	@Produces(MediaType.APPLICATION_JSON)
	public ReportType[] reporttypes() {
		// The service's array is returned as-is, and it is serialized as the JSON body.
		return service.getReportTypes();
	}

	/**
	 * List REST method (e.g.
	 * {@code GET http://BASE_URL/rsg/list/types/TYPE?KEY0=VALUE0&KEY1=VALUE1}).
	 * 
	 * @param request a {@link HttpServletRequest}, used to retrieve the actual
	 * set of key-value pairs (i.e. query string parameters) for searching
	 * @param type the report type (e.g. {@code HCAF_S3_TYPE}, {@code HSPEN_S4_TYPE})
	 * @return the list of existing reports compliant with the specified {@literal type} and key-value search filters
	 */
	@GET
	@Path("list/types/{type}")
	@Produces(MediaType.APPLICATION_JSON)
	public ReportEntry[] listType(@Context HttpServletRequest request, @PathParam("type") String type) {
		// Only the first value of each query parameter is kept, so "?a=1&a=2" filters on a=1
		// alone. With no query string the service gets an empty array, never null.
		Collection<NameValue> params = new ArrayList<>();
		Map<String, String[]> parameterMap = request.getParameterMap();
		// The filter order follows the request map's key set, so callers cannot rely on the order
		// of the NameValue entries.
		for (String key : parameterMap.keySet())
			params.add(new NameValue(key, parameterMap.get(key)[0]));
		// The type string is wrapped as given, with no check that it is one of the types listed
		// under report/types.
		return service.listReports(new ReportType(type), params.toArray(new NameValue[params.size()]));
	}

	/**
	 * List REST method (e.g.
	 * {@code GET http://BASE_URL/rsg/report/reference/types}).
	 * 
	 * @return the list of all supported <i>reference</i> report types
	 */
	@GET
	@Path("report/reference/types")
	@Produces(MediaType.APPLICATION_JSON)
	public ReportType[] refreporttypes() {
		return service.getRefReportTypes();
	}

	/* ============================================================================================= */

	/**
	 * Read REST method (e.g.
	 * {@code GET http://BASE_URL/rsg/template/report/TYPE}).
	 * 
	 * @param type the report type (e.g. {@code HCAF_S3_TYPE}, {@code HSPEN_S4_TYPE})
	 * @return the latest report template compliant with the specified {@literal type}
	 * @see Response
	 */
	@GET
	@Path("template/report/{type}")
	@Produces(MediaType.APPLICATION_XML)
	public Response getTemplate(@PathParam("type") String type) {
		CompiledReport template = service.getTemplate(new ReportType(type));
		// A null template from the service becomes a bare 404 with no body, rather than an empty
		// 200.
		if (template == null)
			return Response.status(NOT_FOUND).build();
		return Response.status(OK).entity(template).build();
	}

	/**
	 * Read REST method (e.g.
	 * {@code GET http://BASE_URL/rsg/template/report/reference/TYPE}).
	 * 
	 * @param type the report type (e.g. {@code HCAF_S3_TYPE}, {@code HSPEN_S4_TYPE})
	 * @return the latest report template compliant with the specified <i>reference</i> {@literal type}
	 * @see Response
	 */
	@GET
	@Path("template/report/reference/{type}")
	@Produces(MediaType.APPLICATION_XML)
	public Response getReferenceTemplate(@PathParam("type") String type) {
		CompiledReport template = service.getRefTemplate(new ReportType(type));
		// Same rule as getTemplate: a missing reference template gives a 404 with no body.
		if (template == null)
			return Response.status(NOT_FOUND).build();
		return Response.status(OK).entity(template).build();
	}

	/* ============================================================================================= */

	/**
	 * Read REST method (e.g.
	 * {@code GET http://BASE_URL/rsg/report/TYPE/ID}).
	 * 
	 * @param type the report type (e.g. {@code HCAF_S3_TYPE}, {@code HSPEN_S4_TYPE})
	 * @param reportId the {@code ReportID}
	 * @return the report instance corresponding to the specified report ID
	 * @see Response
	 */
	@GET
	@Path("report/{type}/{id}")
	@Produces(MediaType.APPLICATION_XML)
	public Response getReport(@PathParam("type") String type, @PathParam("id") String reportId) {
		CompiledReport report = service.getReportById(new ReportType(type), reportId);
		// A null report becomes a 404. An unknown type and an unknown ID therefore give the same
		// response.
		if (report == null)
			return Response.status(NOT_FOUND).build();
		return Response.status(OK).entity(report).build();
	}

	/**
	 * Read REST method (e.g.
	 * {@code GET http://BASE_URL/rsg/report/reference/TYPE/ID}).
	 * 
	 * @param type the report type (e.g. {@code HCAF_S3_TYPE}, {@code HSPEN_S4_TYPE})
	 * @param reportId the {@code ReportID}
	 * @return the <i>reference</i> report instance corresponding to the specified report ID
	 * @see Response
	 */
	@GET
	@Path("report/reference/{type}/{id}")
	@Produces(MediaType.APPLICATION_XML)
	public Response getReferenceReport(@PathParam("type") String type, @PathParam("id") String reportId) {
		CompiledReport report = service.getReferenceReportById(new ReportType(type), reportId);
		// A missing reference report also gives a bare 404, so clients cannot tell a bad type from
		// a bad ID.
		if (report == null)
			return Response.status(NOT_FOUND).build();
		return Response.status(OK).entity(report).build();
	}

	/* ============================================================================================= */

	/**
	 * Validation REST method (e.g.
	 * {@code POST http://BASE_URL/rsg/validate/report}).
	 * 
	 * @param report the {@link CompiledReport} report to validate
	 * @return the validation response, or a bad request status if no report was submitted
	 * @see Response
	 */
	@POST
	@Path("validate/report")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_JSON)
	public Response validateReport(CompiledReport report) {
		// A null body is answered with 400 before the service is reached, so validate never sees
		// null.
		if (report == null)
			return Response.status(BAD_REQUEST).build();
		// The service's validation result goes back as JSON with status 200, even when it reports
		// the report as invalid.
		return Response.status(OK).entity(service.validate(report)).build();
	}

	/**
	 * Validation REST method (e.g.
	 * {@code POST http://BASE_URL/rsg/validate/report/reference}).
	 * 
	 * @param refReport the <i>reference</i> {@link CompiledReport} report to validate
	 * @return the validation response, or a bad request status if no report was submitted
	 * @see Response
	 */
	@POST
	@Path("validate/report/reference")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_JSON)
	public Response validateRefReport(CompiledReport refReport) {
		// Same null guard as validateReport: validateRef is only called with a non-null report.
		if (refReport == null)
			return Response.status(BAD_REQUEST).build();
		return Response.status(OK).entity(service.validateRef(refReport)).build();
	}
}
