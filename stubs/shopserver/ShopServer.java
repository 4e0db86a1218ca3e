/*
 * Stand-in for the shop's HTTP API server (the real one can't be had). It serves every
 * /api/... path the app sends, on 127.0.0.1 at a port chosen at start, with the JDK's own
 * HTTP server. Requests are POST forms (or multipart with a file, or a plain GET); answers are
 * JSON in the app's envelope {"state": "...", "return_data": ...}: "1" with data, "0" where a
 * screen branches on "no data", "2" with a message for a refusal. All answers are computed from
 * the state in Store, which is seeded from shop-data.json beside this file.
 *
 * Run on its own: mvn -q compile exec:java (see README); it prints its address. Tests start it
 * in-process with start(0). The app reaches it through the "shop.server" system property.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {
	/** One server action: answers a request with the whole JSON envelope. */
	public interface Action {
		JSONObject handle(Req req) throws Exception;
	}

	private final HttpServer http;
	/** A page served as HTML (for the app's WebViews). */
	public interface Page {
		String html(Req req) throws Exception;
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, Page> pages = new HashMap<String, Page>();
	public final Store store;
	public final String base;

	private ShopServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		store = new Store(base);
		AccountApi.install(this);
		HomeApi.install(this);
		FindApi.install(this);
		ShopApi.install(this);
		CartApi.install(this);
		OrderApi.install(this);
		MemberApi.install(this);
		EventApi.install(this);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a server on the port (0: a free one). */
	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * Registers an action for a path (its last segment, e.g. "merchant.php") and the value of the
	 * request's "type" or "action" field ("" for a path that sends neither).
	 */
	public void on(String path, String type, Action action) {
		actions.put(path + ":" + type, action);
	}

	/** Registers an HTML page for a path's last segment. */
	public void page(String path, Page page) {
		pages.put(path, page);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", store.placeholderPng());
				return;
			}
			Req req = new Req(this, ex);
			String name = path.substring(path.lastIndexOf('/') + 1);
			String type = req.has("type") ? req.get("type") : req.get("action");
			Action a = actions.get(name + ":" + type);
			if (a == null) {
				a = actions.get(name + ":");
			}
			synchronized (store) {
				if (pages.containsKey(name)) {
					send(ex, 200, "text/html; charset=UTF-8", pages.get(name).html(req).getBytes(StandardCharsets.UTF_8));
					return;
				}
				JSONObject answer = a == null ? refuse("未知的请求：" + name + " " + type) : a.handle(req);
				send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** state "1" with the data the screen reads. */
	public static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("state", "1").put("return_data", data);
	}

	/** state "0": no data, with a message or the empty data a screen still parses. */
	public static JSONObject none(Object data) throws Exception {
		return new JSONObject().put("state", "0").put("return_data", data);
	}

	/** state "2": a refusal, with its message. */
	public static JSONObject refuse(String msg) throws Exception {
		return new JSONObject().put("state", "2").put("return_data", msg);
	}

	/** One request: its fields (query string, form or multipart) and its uploaded file. */
	public static class Req {
		public final Store store;
		private final Map<String, String> fields = new HashMap<String, String>();
		public byte[] file;
		public String fileName;

		Req(ShopServer server, HttpExchange ex) throws IOException {
			store = server.store;
			parseForm(ex.getRequestURI().getRawQuery());
			InputStream in = ex.getRequestBody();
			byte[] body = in.readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parseForm(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary)) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
				String name = between(headers, "name=\"");
				String filename = between(headers, "filename=\"");
				if (filename != null) {
					fileName = filename;
					file = value.getBytes(StandardCharsets.ISO_8859_1);
				} else if (name != null) {
					fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}

		private static String between(String s, String start) {
			int i = s.indexOf(start);
			return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
		}

		public boolean has(String name) {
			return fields.containsKey(name);
		}

		/** The field, or "" when it was not sent. */
		public String get(String name) {
			String v = fields.get(name);
			return v == null ? "" : v;
		}

		/** The field as a number, or def when it is missing or not a number. */
		public int num(String name, int def) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The member whose m_id and session_key were sent, or null. */
		public JSONObject member() {
			return store.member(get("m_id"), get("session_key"));
		}
	}

	public static void main(String[] args) throws Exception {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("shop server stand-in at " + s.base);
		System.out.println("run the app against it with -Dshop.server=" + s.base);
	}
}
