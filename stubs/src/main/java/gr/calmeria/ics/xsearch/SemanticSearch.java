/*
 * Stand-in for the remote x-search service (GET /x-search/SemanticSearch), which cannot be had
 * here. It reads the result set named by the "locator" parameter over TCP (as the result-set
 * stand-ins serve it) and answers JSON made from its records:
 * {"query":..., "locator":..., "count":N, "results":[{field name: value, ...}, ...]}, at most
 * "n" records. Started with main: its port is the system property "xsearch.port" (default 8084).
 */
package gr.calmeria.ics.xsearch;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SemanticSearch {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.getInteger("xsearch.port", 8084));
		System.out.println("x-search stand-in on http://localhost:" + server.getAddress().getPort() + "/x-search/SemanticSearch");
	}

	/** Serves on this machine's loopback address; port 0 takes any free port. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/x-search/SemanticSearch", SemanticSearch::handle);
		server.start();
		return server;
	}

	@SuppressWarnings("unchecked")
	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		int status = 200;
		JSONObject answer = new JSONObject();
		try {
			int n = params.containsKey("n") ? Integer.parseInt(params.get("n")) : Integer.MAX_VALUE;
			JSONArray results = read(URI.create(params.get("locator")), n);
			answer.put("query", params.get("query"));
			answer.put("locator", params.get("locator"));
			answer.put("count", results.size());
			answer.put("results", results);
		} catch (Exception e) {
			status = 400;
			answer.put("error", String.valueOf(e));
		}
		byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Reads up to n records of a grs-tcp://HOST:PORT/ENTRY?KEY locator. */
	@SuppressWarnings("unchecked")
	static JSONArray read(URI locator, int n) throws IOException {
		JSONArray results = new JSONArray();
		try (Socket socket = new Socket(locator.getHost(), locator.getPort())) {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeUTF(locator.getPath().substring(1));
			out.writeUTF(locator.getRawQuery());
			out.flush();
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			String[] names = new String[in.readInt()];
			for (int i = 0; i < names.length; i++)
				names[i] = readString(in);
			for (int count = in.readInt(); count >= 0 && results.size() < n; count = in.readInt()) {
				JSONObject record = new JSONObject();
				for (int i = 0; i < count; i++)
					record.put(i < names.length ? names[i] : "field" + i, readString(in));
				results.add(record);
			}
		}
		return results;
	}

	private static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
