/*
 * Starts a local HTTP server with two canned XML pages, points a RecordsIterator at it and checks
 * the records it yields, the query strings it sends and how fetch and parse failures reach the
 * caller. The server's handler answers the first page to any query containing "start=0&" and the
 * second page to every other query. It logs each raw query in order, so the paging parameters can
 * be asserted. Each test calls serve() before creating an iterator, and stop() shuts the server
 * down after each test.
 */
package org.cytato.application.speciesmanager.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.SAXException;

import com.sun.net.httpserver.HttpServer;

public class RecordsIteratorTest {

	private HttpServer server;
	private String baseurl;
	/**
	 * Raw query strings in arrival order, so index 0 is the first page request; JUnit makes a new
	 * instance for each test, so each test starts with an empty list.
	 */
	private final List<String> queries = new ArrayList<String>();

	/**
	 * A null id leaves out the identifier element but still gives the collector number "C-null"
	 * through string concatenation; latitude and date are fixed, and depth is the non-numeric text
	 * "deep".
	 */
	private static String record(String id, String name) {
		return "<dwrec:DarwinRecord>" + (id == null ? "" : "<dwcore:GlobalUniqueIdentifier>" + id + "</dwcore:GlobalUniqueIdentifier>")
				+ "<dwcore:ScientificName>" + name + "</dwcore:ScientificName>"
				+ "<dwcore:DateLastModified>2010-05-01T12:30:00</dwcore:DateLastModified>"
				+ "<dwcur:CollectorNumber>C-" + id + "</dwcur:CollectorNumber>"
				+ "<dwgeo:DecimalLatitude>41.5</dwgeo:DecimalLatitude>"
				+ "<dwcore:MaximumDepthInMeters>deep</dwcore:MaximumDepthInMeters>"
				+ "</dwrec:DarwinRecord>";
	}

	private void serve(String firstPage, String secondPage) throws Exception {
		// Port 0 lets the system pick a free port; the URL is built afterwards from the address
		// the server bound.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/dwc", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			queries.add(query);
			// The trailing "&" keeps "start=10&" from matching, so the request at offset 10 gets
			// the second page.
			String body = "<response>" + (query.contains("start=0&") ? firstPage : secondPage) + "</response>";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The body's byte length is sent as the content length before the body is written;
			// try-with-resources closes the stream, which ends the exchange.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		baseurl = "http://localhost:" + server.getAddress().getPort() + "/dwc";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void readsEveryRecordPageAfterPage() throws Exception {
		// The first summary's next="10" leads to a second request with start=10; the second
		// summary has no next, so iteration ends after two requests, as the last assertion checks.
		serve("<summary start=\"0\" next=\"10\"/>" + record("1", "Thunnus thynnus") + record("2", "Xiphias gladius"),
				"<summary start=\"10\"/>" + record("3", "Sardina pilchardus"));
		List<DarwinRecord> records = new ArrayList<DarwinRecord>();
		// The filter's spaces and "&" reach the server form-encoded as "tuna+%26+co", as the query
		// assertions show.
		RecordsIterator it = new RecordsIterator(baseurl, "tuna & co", "dwc").iterator();
		while (it.hasNext())
			records.add(it.next());

		assertEquals(3, records.size());
		assertEquals("1", records.get(0).globalUniqueIdentifier);
		assertEquals("Xiphias gladius", records.get(1).scientificName);
		assertEquals("Sardina pilchardus", records.get(2).scientificName);
		assertEquals("C-3", records.get(2).collectorNumber);
		assertEquals(41.5, records.get(0).decimalLatitude, 0);
		// The non-numeric depth "deep" is read as 0.
		assertEquals(0, records.get(0).maximumDepthInMeters);
		// "2010-05-01T12:30:00" is parsed into a Calendar with year 2010, month May and minute 30.
		Calendar date = records.get(0).dateLastModified;
		assertEquals(2010, date.get(Calendar.YEAR));
		assertEquals(Calendar.MAY, date.get(Calendar.MONTH));
		assertEquals(30, date.get(Calendar.MINUTE));
		assertEquals("op=search&start=0&limit=10&filter=tuna+%26+co&model=dwc", queries.get(0));
		assertEquals("op=search&start=10&limit=10&filter=tuna+%26+co&model=dwc", queries.get(1));
		assertEquals(2, queries.size());
	}

	@Test
	public void recordWithoutNumericIdentifierOrLongitudeIsRead() throws Exception {
		// A record with no identifier element gives an empty identifier, and a URN identifier is
		// kept as text; a missing longitude element leaves the longitude NaN.
		serve("<summary/>" + record(null, "Anonymous") + record("urn:lsid:example.org:dwc:7", "Thunnus thynnus"), "");
		RecordsIterator it = new RecordsIterator(baseurl, "x", "dwc").iterator();
		assertTrue(it.hasNext());
		assertEquals("", it.next().globalUniqueIdentifier);
		assertTrue(it.hasNext());
		DarwinRecord record = it.next();
		assertEquals("urn:lsid:example.org:dwc:7", record.globalUniqueIdentifier);
		assertTrue(Double.isNaN(record.decimalLongitude));
		assertFalse(it.hasNext());
	}

	@Test
	public void failedPageFetchReachesCaller() throws Exception {
		serve("<summary next=\"10\"/>" + record("1", "Thunnus thynnus"), "<summary");
		try {
			// The server answers 404 for an unknown path; iterator() fetches the first page and
			// throws a RuntimeException whose cause is the IOException.
			new RecordsIterator(baseurl.replace("/dwc", "/none"), "x", "dwc").iterator();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
		RecordsIterator it = new RecordsIterator(baseurl, "x", "dwc").iterator();
		assertTrue(it.hasNext());
		it.next();
		// The second page "<summary" is not well-formed XML; it is fetched in hasNext() once the
		// first page is used up, and the SAXException comes back as the cause of a
		// RuntimeException.
		try {
			it.hasNext();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SAXException);
		}
	}

	@Test
	public void sourceWithoutRecordsHasNone() throws Exception {
		serve("<summary/>", "");
		// A first page with a summary and no records yields nothing from the start.
		assertFalse(new RecordsIterator(baseurl, "x", "dwc").iterator().hasNext());
	}
}
