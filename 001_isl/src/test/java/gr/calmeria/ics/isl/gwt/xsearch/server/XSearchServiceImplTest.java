/*
 * Runs XSearchServiceImpl end to end for the query "species": entity mining, clustering and
 * fetching of digital objects, against an HTTP service started in the same JVM. The class setup
 * copies the mining and clustering property files into the fixed folder the servlet reads. It then
 * starts the service on a free port and points the system properties at it, and every test depends
 * on that having happened. The counts of nine are the nine records the local service returns for
 * this query.
 */
package gr.calmeria.ics.isl.gwt.xsearch.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import gr.calmeria.ics.xsearch.SemanticSearch;

/** The servlet's jobs, with the property files where it reads them and the x-search stand-in. */
public class XSearchServiceImplTest {

	private static HttpServer xsearch;
	private final XSearchServiceImpl service = new XSearchServiceImpl();

	@BeforeClass
	public static void setUp() throws Exception {
		// The servlet reads its property files from this fixed absolute folder, so the copies must
		// be in place before any service call.
		Path dir = Paths.get("/media/Storage/svn/XSearch-Portlet/XSearch-Portlet/war/PropertyFiles");
		Files.createDirectories(dir);
		for (String name : new String[] { "mining.properties", "clustering.properties" })
			Files.copy(new File("war/PropertyFiles", name).toPath(), dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the system choose a free port; the real one is read back from the server
		// address to build the URL.
		xsearch = SemanticSearch.start(0);
		System.setProperty("xsearch.resultset.host", "localhost");
		System.setProperty("xsearch.url", "http://localhost:" + xsearch.getAddress().getPort() + "/x-search/SemanticSearch");
	}

	@AfterClass
	public static void tearDown() {
		xsearch.stop(0);
	}

	@Test
	public void getEntitiesMinesPeopleOrganisationsAndDates() {
		JSONObject json = (JSONObject) JSONValue.parse(service.getEntities("species"));
		assertEquals("species", json.get("Query"));
		Map<String, List<String>> names = new HashMap<String, List<String>>();
		for (Object c : (JSONArray) json.get("MinedCategories")) {
			JSONObject category = (JSONObject) c;
			List<String> entities = new ArrayList<String>();
			for (Object e : (JSONArray) category.get("Entities")) {
				entities.add((String) ((JSONObject) e).get("EntityName"));
				// Every entity is expected in all nine documents and every category to span nine
				// different documents. The count is compared to 9L because json-simple parses
				// whole numbers as Long.
				assertEquals(9, ((JSONArray) ((JSONObject) e).get("DocList")).size());
			}
			names.put((String) category.get("CategoryName"), entities);
			assertEquals(9L, category.get("NumOfDiffDocs"));
		}
		// Every category name must be one of these four, though not all need appear. Person, Date
		// and Organization are read below and so must be present.
		assertTrue(List.of("Person", "Organization", "Location", "Date").containsAll(names.keySet()));
		assertTrue(names.get("Person").contains("Maria L. Santos"));
		assertTrue(names.get("Date").containsAll(List.of("2009-01-02", "2005-01-13")));
		assertFalse(names.get("Organization").isEmpty());
	}

	@Test
	public void getClustersGivesLabelledClustersOfTheRecords() {
		JSONObject json = (JSONObject) JSONValue.parse(service.getClusters("species"));
		assertEquals("species", json.get("Query"));
		JSONArray clusters = (JSONArray) json.get("Clusters");
		assertFalse(clusters.isEmpty());
		for (Object c : clusters) {
			JSONObject cluster = (JSONObject) c;
			assertFalse(((String) cluster.get("Label")).isEmpty());
			assertFalse(((JSONArray) cluster.get("DocList")).isEmpty());
			for (Object id : (JSONArray) cluster.get("DocList"))
				assertTrue(Integer.parseInt((String) id) < 9);
		}
	}

	@Test
	public void getDigitalObjectsStreamsTheNineRecordsToXSearch() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// getDigitalObjects prints the service's answer to standard output. The stream is captured
		// here and restored in finally, so a failure does not leave System.out redirected.
		System.setOut(new PrintStream(printed, true));
		ArrayList<String> records;
		try {
			records = service.getDigitalObjects("species");
		} finally {
			System.setOut(out);
		}
		String log = printed.toString(StandardCharsets.UTF_8);
		// The JSON starts right after the marker "# JSON = \n", which is ten characters long;
		// hence the +10.
		JSONObject answer = (JSONObject) JSONValue.parse(log.substring(log.indexOf("# JSON = \n") + 10));
		assertEquals(9, records.size());
		assertEquals(9L, answer.get("count"));
		JSONArray results = (JSONArray) answer.get("results");
		for (int i = 0; i < 9; i++) {
			// Each returned record must equal the title of the result at the same index, and every
			// snippet must be empty.
			assertEquals(records.get(i), ((JSONObject) results.get(i)).get("title"));
			assertEquals("", ((JSONObject) results.get(i)).get("snippet"));
		}
	}

	@Test
	public void getDigitalObjectsReleasesTheConnectionWhenTheAnswerBreaksOff() throws Exception {
		String url = System.getProperty("xsearch.url");
		try (ServerSocket server = new ServerSocket(0)) {
			// The URL now points at a raw socket server. The saved URL is put back in finally, so
			// later tests reach the real service again.
			System.setProperty("xsearch.url", "http://localhost:" + server.getLocalPort() + "/x-search/SemanticSearch");
			// answers with a chunk size that is no number, then waits for the client to close
			CompletableFuture<Boolean> released = CompletableFuture.supplyAsync(() -> {
				try (Socket client = server.accept()) {
					// "zz" is not a hexadecimal chunk size, so the client's read of the body fails
					// partway.
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nzz\r\n".getBytes(StandardCharsets.US_ASCII));
					client.setSoTimeout(5000);
					// This reads until end of stream, which comes only when the client closes its
					// side. The five second timeout turns a connection left open into an
					// IOException and a false result.
					while (client.getInputStream().read() != -1)
						;
					return true;
				} catch (IOException e) {
					return false;
				}
			});
			// Nine records are still expected although the answer breaks off, and the future must
			// report that the client closed the connection.
			assertEquals(9, service.getDigitalObjects("species").size());
			assertTrue(released.get());
		} finally {
			System.setProperty("xsearch.url", url);
		}
	}
}
