/*
 * Implements the report-store service interface as an HTTP client: each call builds a URL from the
 * normalized server address plus one relative path, sends a GET, POST or DELETE through a fresh
 * Jersey resource, and accepts JSON or XML as the call requires. The shared client configuration
 * is filled once in the constructor and registers a JSON provider and two JAXB context resolvers.
 * Every call then checks the status with evaluateResponse before reading the body, so a body is
 * unmarshalled only after a 200.
 */
package org.cytato.application.rsg.client;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.json.JSONConfiguration;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.cytato.application.rsg.service.RsgService;
import org.cytato.application.rsg.service.dto.NameValue;
import org.cytato.application.rsg.service.dto.ReportEntry;
import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.service.dto.response.Response;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;
import org.cytato.application.rsg.webservice.support.JAXBContextProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsgClient implements RsgService {
	
		
	private static final Logger LOG= LoggerFactory.getLogger(RsgClient.class);

	/**
	 * Read once when the class loads; a -Drsg.server system property overrides the built-in
	 * address, and only the no-argument constructor uses it.
	 */
	private static String SERVER = System.getProperty("rsg.server", "http://rsg.example/reports-store-gateway/rest");
	
	private static String REPORT_TYPES = "report/types"; 
	private static String REF_REPORT_TYPES = "report/reference/types"; 

	/**
	 * The template, report and delete paths end in "/" because the callers append the type
	 * identifier directly to the resolved endpoint.
	 */
	private static String TEMPLATE = "template/report/";
	private static String REPORT = "report/"; 
	private static String REF_TEMPLATE = "template/report/reference/"; 
	private static String REF_REPORT = "report/reference/"; 
	
	private static String LIST_TYPES = "list/types"; 

	
	/**
	 * The update and validate paths carry no trailing slash, because the report travels in the
	 * POST body rather than in the URL.
	 */
	private static String UPDATE_REPORT = "update/report"; 
	private static String UPDATE_REF_REPORT = "update/report/reference"; 

	private static String DELETE_REPORT = "delete/report/"; 
	private static String DELETE_REF_REPORT = "delete/report/reference/"; 

	private static String VALIDATE_REPORT = "validate/report"; 
	private static String VALIDATE_REF_REPORT = "validate/report/reference"; 

	private String _serverAddress;
	private String _reportTypesPath;
	private String _refReportTypesPath;

	private String _templatePath;
	private String _reportPath;
	private String _refTemplatePath;
	private String _refReportPath;

	private String _listTypesPath;
	
	private String _updateReportPath;
	private String _updateRefReportPath;

	private String _deleteReportPath;
	private String _deleteRefReportPath;

	private String _validateReportPath;
	private String _validateRefReportPath;

	private ClientConfig _config;

	/**
	 * Uses the default server address and the default path for every operation.
	 */
	public RsgClient() {
		this(SERVER,REPORT_TYPES,REF_REPORT_TYPES, 
				TEMPLATE,REPORT,REF_TEMPLATE,REF_REPORT,
				LIST_TYPES,
				UPDATE_REPORT,UPDATE_REF_REPORT,
				DELETE_REPORT,DELETE_REF_REPORT,
				VALIDATE_REPORT,VALIDATE_REF_REPORT);
	}
	
	/**
	 * Keeps the default relative paths and only replaces the base address.
	 */
	public RsgClient(String serverAddress){
		this(serverAddress,REPORT_TYPES,REF_REPORT_TYPES, 
				TEMPLATE,REPORT,REF_TEMPLATE,REF_REPORT,
				LIST_TYPES,
				UPDATE_REPORT,UPDATE_REF_REPORT,
				DELETE_REPORT,DELETE_REF_REPORT,
				VALIDATE_REPORT,VALIDATE_REF_REPORT);
	}

	/**
	 * Any path may be overridden; each one is resolved against the server address by endpointFor.
	 */
	public RsgClient(String serverAddress, String reportTypesPath,String refReportTypesPath,
			String templatePath, String reportPath, String refTemplatePath, String refReportPath, String listTypesPath,
			String updateReportPath, String updateRefReportPath, String deleteReportPath, String deleteRefReportPath,
			String validateReportPath, String validateRefReportPath) {
		
		_serverAddress = serverAddress+(serverAddress.endsWith("/")?"":"/");
		_reportTypesPath = reportTypesPath;
		_refReportTypesPath = refReportTypesPath;
		
		_templatePath = templatePath;
		_reportPath=reportPath;
		_refTemplatePath = refTemplatePath;
		_refReportPath = refReportPath;
		_listTypesPath = listTypesPath;
		
		_updateReportPath=updateReportPath;
		_updateRefReportPath = updateRefReportPath;
		
		_deleteReportPath=deleteReportPath;
		_deleteRefReportPath = deleteRefReportPath;
		
		
		_validateReportPath = validateReportPath;
		_validateRefReportPath = validateRefReportPath;

		LOG.info("Using {} as server address", _serverAddress);

		// The configuration is created once and shared by every Client built in getWebResource, so
		// the providers registered here apply to all requests.
		_config=new DefaultClientConfig(); //init the configuration for the webResource
		 _config.getClasses().add(JacksonJsonProvider.class);
		 // POJO mapping lets Jackson bind JSON bodies straight to the DTO classes, such as the
		 // ReportType and ReportEntry arrays.
		 _config.getFeatures().put(JSONConfiguration.FEATURE_POJO_MAPPING, Boolean.TRUE);
		 _config.getClasses().add(JAXBContextProvider.class);		       
		 // The client-side resolver supplies a JAXB context only for Response, ResponseEntry and
		 // ResponseEntryCode.
		 _config.getClasses().add(JAXBClientContextProvider.class);
	}

	private String endpointFor(String path) {
		String endpoint = _serverAddress+(path == null? "" : path.substring(path.startsWith("/") ? 1 : 0));
		LOG.info("Endpoint for {} is {}",path,endpoint);
		return endpoint;
	}

	/**
	 * Each parameter is appended as name=value followed by "&", both URL-encoded, so two filters
	 * give "?a=1&b=2&". With no varargs the array is empty rather than null, so a trailing "?" is
	 * still added.
	 */
	private String endpointFor(String path, NameValue...params) {
		String endpoint = endpointFor(path);
		// Varargs are never null when called with zero arguments, so this check only guards an
		// explicit null array.
		if(params!=null) {
			endpoint+="?";
			for(NameValue param: params)
				endpoint+=	URLEncoder.encode(param.getName(), StandardCharsets.UTF_8)+"="+URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8)+"&";
		}
		return endpoint;
	}

	@Override
	public ReportType[] getReportTypes(){ 
		ClientResponse response = 
				getWebResource(endpointFor(_reportTypesPath))
				.accept(MediaType.APPLICATION_JSON)
				.get(ClientResponse.class);

		evaluateResponse(response);	

		return response.getEntity(ReportType[].class);
	}

	@Override
	public ReportType[] getRefReportTypes() {
		ClientResponse response = 
				getWebResource(endpointFor(_refReportTypesPath))
				.accept(MediaType.APPLICATION_JSON)
				.get(ClientResponse.class);

		evaluateResponse(response);	

		return response.getEntity(ReportType[].class);
	}

	@Override
	public ReportEntry[] listReports(ReportType reportType, NameValue...filters) {
		
		ClientResponse response = 
				getWebResource(endpointFor(_listTypesPath+"/"+reportType.getTypeIdentifier(),filters))
				.accept(MediaType.APPLICATION_JSON)
				.get(ClientResponse.class);

		evaluateResponse(response);	

		return response.getEntity(ReportEntry[].class);
	}

	@Override
	public CompiledReport getTemplate(ReportType reportType){
		// The identifier is appended after endpointFor runs, so its leading character is kept even
		// if it is a slash.
		String resource = endpointFor(_templatePath) + reportType.getTypeIdentifier();
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_XML)
				.get(ClientResponse.class);

		evaluateResponse(response);	

		return response.getEntity(CompiledReport.class);
	}

	@Override
	public CompiledReport getReportById(ReportType reportType,Object reportId) {
		// The report id is turned into a string with string concatenation and becomes the segment
		// after the type identifier.
		String resource = endpointFor(_reportPath) + reportType.getTypeIdentifier()+"/"+reportId;
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_XML)
				.get(ClientResponse.class);

		evaluateResponse(response);	

		return response.getEntity(CompiledReport.class);
	}

	@Override
	public CompiledReport getRefTemplate(ReportType refReportType) {
		String resource = endpointFor(_refTemplatePath) + refReportType.getTypeIdentifier();
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_XML)
				.get(ClientResponse.class);

		evaluateResponse(response);	

		return response.getEntity(CompiledReport.class);
	}
	@Override
	public CompiledReport getReferenceReportById(ReportType refReportType, Object refReportId) {
		String resource = endpointFor(_refReportPath) + refReportType.getTypeIdentifier()+"/"+refReportId;
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_XML)
				.get(ClientResponse.class);

		evaluateResponse(response);	

		return response.getEntity(CompiledReport.class);
	}
	
	@Override
	public Response update(CompiledReport report) {
		String resource = endpointFor(_updateReportPath);
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_JSON)
				.post(ClientResponse.class,report);
		
		evaluateResponse(response);
		return response.getEntity(Response.class);
	}

	@Override
	public Response updateRef(CompiledReport report) {
		String resource = endpointFor(_updateRefReportPath);
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_JSON)
				.post(ClientResponse.class,report);
		
		evaluateResponse(response);
		return response.getEntity(Response.class);
	}
	
	@Override
	public Response deleteById(ReportType reportType,Object reportId) {
		String resource = endpointFor(_deleteReportPath) + reportType.getTypeIdentifier()+"/"+reportId;
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_JSON)
				.delete(ClientResponse.class);
		
		evaluateResponse(response);
		return response.getEntity(Response.class);
	}

	@Override
	public Response deleteReferenceById(ReportType referenceReportType, Object refReportId) {
		String resource = endpointFor(_deleteRefReportPath) + referenceReportType.getTypeIdentifier()+"/"+refReportId;
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_JSON)
				.delete(ClientResponse.class);
		
		evaluateResponse(response);
		return response.getEntity(Response.class);
	}

	@Override
	public Response validate(CompiledReport report) {
		String resource = endpointFor(_validateReportPath);
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_JSON)
				.post(ClientResponse.class,report);
		
		evaluateResponse(response);
		return response.getEntity(Response.class);
		
	}
	
	@Override
	public Response validateRef(CompiledReport report) {
		String resource = endpointFor(_validateRefReportPath);
		
		ClientResponse response = 
				getWebResource(resource)
				.accept(MediaType.APPLICATION_JSON)
				.post(ClientResponse.class,report);
		
		evaluateResponse(response);
		return response.getEntity(Response.class);
		
	}
	

	/**
	 * A new Client is created for each request from the shared configuration; the returned
	 * resource is used for a single call.
	 */
	private WebResource getWebResource(String endpoint){
		Client client = Client.create(_config);
		return client.resource(endpoint);
	}

	private void evaluateResponse(ClientResponse response) {
		// Only status 200 counts as success; any other code, 201 and 204 included, closes the
		// response and throws a ClientException that carries the code.
		if (response.getStatus() != 200) {
			response.close();
			throw new ClientException("Failed : HTTP error code : "+ response.getStatus());
		}
	}
}
