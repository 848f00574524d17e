/*
 * Runs one loopback HTTP server per process, created on the first call to the synchronized start,
 * which then lets CmsApi add its routes. Every request goes to serve, which strips leading slashes
 * and looks the path up in the concurrent route map. A path with no route gets 404, and a handler
 * that throws a RuntimeException gets 500 with the exception text. The t.gif route records each
 * raw query, and trackerReports returns a copy of them.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN SERVER, not part of the app. One small HTTP server on loopback that stands in for the
 * hosts the program talks to: the playback tracker's report pixel ({@code t.gif}) and IP lookup
 * ({@code ipstore/getRichInfo}), and the app's own API (see {@link CmsApi}). Tests and the start
 * command start it in-process with {@link #start()}; the reports it receives are kept for tests to
 * read.
 */
public final class StandInServer {

	/** Answers one GET: the query parameters in, a response out. */
	public interface Route {
		Response handle(Map<String, String> query, HttpExchange exchange) throws IOException;
	}

	public static final class Response {
		final int status;
		final String type;
		final byte[] body;

		public Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Response json(String json) {
			return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static StandInServer instance;

	private final HttpServer http;
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private final List<String> trackerReports = Collections.synchronizedList(new ArrayList<String>());

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.port", 28090)), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		route("t.gif", (q, ex) -> {
			trackerReports.add(ex.getRequestURI().getRawQuery());
			return new Response(200, "image/gif", Placeholders.GIF);
		});
		route("ipstore/getRichInfo", (q, ex) -> Response.json("{\"success\":true,\"result\":{\"ip\":\""
				+ ex.getRemoteAddress().getAddress().getHostAddress()
				+ "\",\"areaId\":110000,\"ispId\":1,\"isp\":\"loopback\",\"city\":\"local\","
				+ "\"nationality\":\"local\",\"province\":\"local\"}}"));
		http.start();
	}

	/**
	 * Starts the server once per process on port {@code stubs.port} (28090 by default), where the
	 * build's address settings point (pom.xml: tracker.report.url, tracker.ipstore.url,
	 * xueersi.api.url, xueersi.stats.url, xueersi.page.url).
	 */
	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
			CmsApi.install(instance);
		}
		return instance;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** Registers the handler of a path (no leading slash). */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The raw query strings of the {@code t.gif} reports received so far, oldest first. */
	public List<String> trackerReports() {
		synchronized (trackerReports) {
			return new ArrayList<>(trackerReports);
		}
	}

	public static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return q;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Response r;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Route route = routes.get(path);
			r = route == null ? new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
					: route.handle(parseQuery(ex.getRequestURI().getRawQuery()), ex);
		} catch (RuntimeException e) {
			r = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
	}
}
