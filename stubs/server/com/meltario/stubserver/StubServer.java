/*
 * Stand-in for the market back end that the app reaches under market.example, marketplace.example,
 * adserver.example, adsite.example, shop.example, api-host.example and ads.example. A small working server
 * kept in memory: http on port 80 and https on 443 of 127.0.0.1 (the host names reach it through
 * stubs/hosts, given to the JVM with -Djdk.net.hosts.file; the https key is the build-time certificate
 * target/stub-server.p12 that the test JVM trusts). This file holds the transport (start, requests,
 * forms, multipart, replies) and the small API tests use to set up data; Market.java holds the data and
 * the endpoints.
 */
package com.meltario.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements HttpHandler {

	private static final Market MARKET = new Market();
	private static boolean started;

	/** Starts http on 80 and https on 443 once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (started) return;
		try {
			InetAddress lo = InetAddress.getLoopbackAddress();
			StubServer handler = new StubServer();
			HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
			String store = System.getProperty("javax.net.ssl.trustStore", "target/stub-server.p12");
			char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(kmf.getKeyManagers(), null, null);
			// Sets up the JDK's TLS classes now, without Conscrypt, which Robolectric puts first among
			// the security providers and which the JDK's first set-up of its EC groups fails on.
			java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
			java.security.Security.removeProvider("Conscrypt");
			ssl.createSSLEngine();
			if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer s : new HttpServer[] {http, https}) {
				s.createContext("/", handler);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stub server could not start", e);
		}
	}

	/** Clears users, tokens, posts, images, comments, bookings, messages, reports and activities. */
	public static void reset() {
		synchronized (MARKET) {
			MARKET.clear();
		}
	}

	/** Creates a user (as a login would) and returns the token issued to it. */
	public static String createUser(String username, String firstname, String lastname, String email,
			boolean verifiedSeller) {
		synchronized (MARKET) {
			return MARKET.seedUser(username, firstname, lastname, email, verifiedSeller);
		}
	}

	/** The id of the user the token was issued to, or null. */
	public static String userId(String token) {
		synchronized (MARKET) {
			return MARKET.userIdOf(token);
		}
	}

	/** The profile fields the server keeps for the token's user (as login and profile updates set them). */
	public static Map<String, String> profile(String token) {
		synchronized (MARKET) {
			return MARKET.profileOf(token);
		}
	}

	/** Stores an image for the token's user, as an upload would, and returns its id. */
	public static String addImage(String token, byte[] data) {
		synchronized (MARKET) {
			return MARKET.seedImage(token, data);
		}
	}

	/**
	 * Creates a post for the token's user and returns its id. Keys: name, description, email, price,
	 * expireDate (yyyy-MM-dd), category, images (comma-separated image ids), cover, created (yyyy-MM-dd or
	 * ISO-8601), featured, bookable, book_quantity, purchase_quantity, book_price, book_types (e.g.
	 * "free,paid,instant"), views, status (e.g. "SOLD").
	 */
	public static String createPost(String token, Map<String, String> fields) {
		synchronized (MARKET) {
			return MARKET.seedPost(token, fields);
		}
	}

	/** Adds a comment by the token's user to the post and returns its id. */
	public static String createComment(String token, String postId, String text) {
		synchronized (MARKET) {
			return MARKET.seedComment(token, postId, text);
		}
	}

	/** The texts of the post's comments as the server keeps them, oldest first. */
	public static List<String> comments(String postId) {
		synchronized (MARKET) {
			return MARKET.commentTexts(postId);
		}
	}

	/** Books (FREE, PAID) or buys (PURCHASE) the post for the token's user; returns the booking id. */
	public static String createBooking(String token, String postId, String type, int quantity) {
		synchronized (MARKET) {
			return MARKET.seedBooking(token, postId, type, quantity);
		}
	}

	/** Sets the in-app message that GET /api/appmessaging hands out. */
	public static void setAppMessage(boolean show, String title, String url) {
		synchronized (MARKET) {
			MARKET.appMessage = new String[] {String.valueOf(show), title, url};
		}
	}

	/** Messages sent to sellers so far (keys post, from, subject, message). */
	public static List<Map<String, String>> messages() {
		synchronized (MARKET) {
			return MARKET.copy(MARKET.messages);
		}
	}

	/** Reports made so far (keys post, from, description). */
	public static List<Map<String, String>> reports() {
		synchronized (MARKET) {
			return MARKET.copy(MARKET.reports);
		}
	}

	/** Bookings made so far, oldest first: the form fields sent (booking[...]) with keys id and status. */
	public static List<Map<String, String>> bookings() {
		synchronized (MARKET) {
			return MARKET.bookingList();
		}
	}

	/** Starts the server and keeps it running (for the app outside the tests). */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Market stub server on http://127.0.0.1:80 and https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange x) {
		int code = 200;
		Object out;
		Market.Req r = new Market.Req();
		try {
			r.method = x.getRequestMethod();
			r.path = x.getRequestURI().getRawPath();
			r.query = parse(x.getRequestURI().getRawQuery(), StandardCharsets.UTF_8.name());
			r.wsse = x.getRequestHeaders().getFirst("X-WSSE");
			byte[] body = x.getRequestBody().readAllBytes();
			String type = x.getRequestHeaders().getFirst("Content-Type");
			type = type == null ? "" : type;
			// a form sent without a charset is ISO-8859-1, HttpClient's default
			String charset = type.matches("(?i).*charset=.*") ? type.replaceAll("(?i).*charset=\"?([^\";]+).*", "$1")
					: StandardCharsets.ISO_8859_1.name();
			if (type.startsWith("multipart/form-data")) {
				r.parts = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			} else {
				r.form = parse(new String(body, StandardCharsets.ISO_8859_1), charset);
			}
			synchronized (MARKET) {
				out = MARKET.handle(r);
			}
		} catch (Market.Fail f) {
			code = f.code;
			out = new Market.J().put("status", "error").put("message", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = new Market.J().put("status", "error").put("message", "Server error");
		}
		try {
			byte[] bytes;
			if (out instanceof byte[]) {
				bytes = (byte[]) out;
				x.getResponseHeaders().set("Content-Type", Market.mime(bytes));
			} else {
				bytes = Market.json(out).getBytes(StandardCharsets.US_ASCII);
				x.getResponseHeaders().set("Content-Type", "application/json");
				if (r.feed) x.getResponseHeaders().set("currency_code", Market.CURRENCY);
			}
			x.sendResponseHeaders(code, bytes.length);
			try (OutputStream os = x.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	/** Decodes a query string or url-encoded form (bytes read as ISO-8859-1, then decoded in charset). */
	private static Map<String, String> parse(String s, String charset) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			m.put(decode(i < 0 ? pair : pair.substring(0, i), charset), i < 0 ? "" : decode(pair.substring(i + 1), charset));
		}
		return m;
	}

	private static String decode(String s, String charset) {
		try {
			return new String(URLDecoder.decode(s, "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1), charset);
		} catch (Exception e) {
			return s;
		}
	}

	/** Splits a multipart/form-data body into its parts by name. */
	private static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<>();
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.contains("name=\"")) continue;
			String name = part.substring(part.indexOf("name=\"") + 6);
			name = name.substring(0, name.indexOf('"'));
			String data = part.substring(head + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			parts.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}
}
