/*
 * Starts the webapp folder of 024_webservice once for the class in an embedded Jetty on a free
 * port, then drives RsgClient's read and write calls against it. All tests share one server and,
 * through RsgServiceProvider's static store, one set of stored reports; the life-cycle tests
 * delete what they create. Failed calls surface as ClientException with a message ending in the
 * HTTP status. Service answers are judged by the code of the Response's first entry.
 */
package org.cytato.application.rsg.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.core.MediaType;

import org.cytato.application.rsg.service.dto.NameValue;
import org.cytato.application.rsg.service.dto.ReportEntry;
import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.service.dto.response.Response;
import org.cytato.application.rsg.service.dto.response.ResponseEntryCode;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;
import org.eclipse.jetty.io.Connection;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;

/** Each REST job through RsgClient, against the service (024's web.xml) started in Jetty. */
public class RsgClientTest {

	private static final ReportType VME = new ReportType("Vme");
	private static final ReportType ORGANISATION = new ReportType("Organisation");
	private static Server server;
	private static String base;
	private static RsgClient client;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port; the real one is read back from the first
		// connector after start.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("../024_webservice/src/main/webapp", "/reports-store-gateway");
		// Loads classes from the test's own classpath before the webapp's, so the service runs on
		// the same classes the test compiles against.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/reports-store-gateway/rest/";
		client = new RsgClient(base);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static void assertCode(ResponseEntryCode code, Response response) {
		// Only the first entry is checked; the whole Response's toString becomes the failure
		// message.
		assertEquals(response.toString(), code, response.getResponseMessageList().get(0).getResponseCode());
	}

	private static void assertNotFound(Runnable call) {
		try {
			call.run();
			fail("ClientException expected");
		} catch (ClientException e) {
			// The 404 is read from the end of the message, so this relies on the client ending its
			// message with the status.
			assertTrue(e.getMessage(), e.getMessage().endsWith("404"));
		}
	}

	@Test
	public void types() {
		assertEquals(6, client.getReportTypes().length);
		assertEquals("Vme", client.getReportTypes()[0].getTypeIdentifier());
		assertEquals(5, client.getRefReportTypes().length);
	}

	@Test
	public void reportLifeCycle() {
		CompiledReport report = client.getTemplate(VME);
		assertEquals("Vme", report.getType());
		assertTrue(report.getComponents().get(0).isMandatory());
		for (String name : Arrays.asList("name", "year", "area"))
			report.setValue(name, "life & " + name);
		assertCode(ResponseEntryCode.VALID, client.validate(report));
		assertCode(ResponseEntryCode.SUCCEEDED, client.update(report));

		// Every filter must match: changing the year to other in the next line yields no entries.
		ReportEntry[] found = client.listReports(VME, new NameValue("name", "life & name"), new NameValue("year", "life & year"));
		assertEquals(1, found.length);
		assertEquals(0, client.listReports(VME, new NameValue("name", "life & name"), new NameValue("year", "other")).length);
		String id = found[0].getId();
		CompiledReport read = client.getReportById(VME, id);
		assertEquals("life & area", read.getValue("area"));
		assertNull(read.getValue("validityStart"));

		read.setValue("area", "south");
		assertCode(ResponseEntryCode.SUCCEEDED, client.update(read));
		assertEquals("south", client.getReportById(VME, id).getValue("area"));

		assertCode(ResponseEntryCode.SUCCEEDED, client.deleteById(VME, id));
		assertNotFound(() -> client.getReportById(VME, id));
		// Deleting an id that is already gone answers NOT_SUCCEEDED inside a Response instead of
		// throwing a 404.
		assertCode(ResponseEntryCode.NOT_SUCCEEDED, client.deleteById(VME, id));
	}

	@Test
	public void referenceReportLifeCycle() {
		CompiledReport report = client.getRefTemplate(ORGANISATION);
		String id = "ref-1";
		report.setId(id);
		report.setValue("acronym", "NAFO");
		report.setValue("name", "Northwest");
		assertCode(ResponseEntryCode.VALID, client.validateRef(report));
		assertCode(ResponseEntryCode.SUCCEEDED, client.updateRef(report));
		assertEquals("NAFO", client.getReferenceReportById(ORGANISATION, id).getValue("acronym"));
		// Reference reports are kept apart from ordinary ones: the same id is not found through
		// the ordinary read path.
		assertNotFound(() -> client.getReportById(ORGANISATION, id));
		assertCode(ResponseEntryCode.SUCCEEDED, client.deleteReferenceById(ORGANISATION, id));
		assertNotFound(() -> client.getReferenceReportById(ORGANISATION, id));
		assertCode(ResponseEntryCode.NOT_SUCCEEDED, client.deleteReferenceById(ORGANISATION, id));
	}

	@Test
	public void invalidReportIsNotStored() {
		CompiledReport report = client.getTemplate(VME);
		report.setValue("name", "invalid-name");
		// A blank area is expected to make the report invalid; update must then refuse it, so
		// listing by its name finds nothing.
		report.setValue("area", " ");
		Response validation = client.validate(report);
		assertTrue(validation.isGloballyNotValid());
		assertCode(ResponseEntryCode.NOT_SUCCEEDED, client.update(report));
		assertEquals(0, client.listReports(VME, new NameValue("name", "invalid-name")).length);
	}

	@Test
	public void unknownTypeAndMissingId() {
		ReportType unknown = new ReportType("Unknown");
		assertNotFound(() -> client.getTemplate(unknown));
		// Vme is an ordinary type, so asking for its reference template gives 404.
		assertNotFound(() -> client.getRefTemplate(VME));
		assertNotFound(() -> client.getReportById(unknown, "1"));
		assertNotFound(() -> client.getReportById(VME, "999"));
		assertEquals(0, client.listReports(unknown).length);
		// For an unknown type, validation answers INVALID and writes answer NOT_SUCCEEDED, rather
		// than a 404 as the reads give.
		assertCode(ResponseEntryCode.INVALID, client.validate(new CompiledReport("Unknown")));
		assertCode(ResponseEntryCode.NOT_SUCCEEDED, client.update(new CompiledReport("Unknown")));
		assertCode(ResponseEntryCode.NOT_SUCCEEDED, client.deleteById(unknown, "1"));
	}

	@Test
	public void failedCallsReleaseTheirConnection() {
		AtomicInteger opened = new AtomicInteger();
		// Counts connections the server opens; ten failing calls opening at most one shows the
		// client hands each connection back for reuse after a 404.
		server.getConnectors()[0].addBean(new Connection.Listener.Adapter() {
			@Override
			public void onOpened(Connection connection) {
				opened.incrementAndGet();
			}
		});
		// Same server with an unknown context path, so every call answers 404.
		RsgClient elsewhere = new RsgClient(base.replace("reports-store-gateway", "nowhere"));
		for (int i = 0; i < 10; i++)
			assertNotFound(elsewhere::getReportTypes);
		assertTrue(opened + " connections opened", opened.get() <= 1);
	}

	@Test
	public void clientContextCoversOnlyResponses() {
		JAXBClientContextProvider provider = new JAXBClientContextProvider();
		// The client's JAXB provider gives a context for Response but none for CompiledReport.
		assertNull(provider.getContext(CompiledReport.class));
		assertNotNull(provider.getContext(Response.class));
	}

	@Test
	public void postWithoutBodyIsBadRequest() {
		for (String path : Arrays.asList("validate/report", "validate/report/reference", "update/report", "update/report/reference")) {
			// Posts straight through Jersey, around RsgClient, with an XML content type and no
			// body; each endpoint must answer 400.
			ClientResponse response = Client.create().resource(base + path).type(MediaType.APPLICATION_XML).post(ClientResponse.class);
			assertEquals(path, 400, response.getStatus());
		}
	}
}
