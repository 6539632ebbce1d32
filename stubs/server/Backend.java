/*
 * The backend stand-in (stubs/server): the app's server can't be had, so this small replacement
 * serves every path the app calls, on 127.0.0.1:80 whatever the Host header (stubs/hosts points
 * the app's host names here). Parameters come from the query string and a form body alike; replies
 * are {"status":1|0,"msg":...,"data":...}. The paths live in the *Api classes beside it, the data in
 * Store. Image paths that no upload filled get a plain solid placeholder PNG.
 * Run alone: java -cp target/classes server.Backend
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Backend {

	/** One path of the API. */
	public interface Handler {
		Map<String, Object> handle(Map<String, String> params) throws Exception;
	}

	private static Backend running;

	public final Store store;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** Images that the app uploaded, by path. */
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** Web pages (HTML) that the app shows in a WebView, by path. */
	private final Map<String, String> pages = new HashMap<String, String>();

	private Backend(Store store) {
		this.store = store;
		AccountApi.register(this);
		ShopApi.register(this);
		DiscoveryApi.register(this);
		OrderApi.register(this);
		MyApi.register(this);
		FeedApi.register(this);
		HelperApi.register(this);
	}

	/** Starts the server once per JVM, with the seed data in stubs/server/data. */
	public static synchronized Backend start() throws IOException {
		if (running == null) {
			Backend backend = new Backend(new Store(new File("stubs/server/data")));
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", backend::serve);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			running = backend;
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:80");
	}

	public void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	public void page(String path, String html) {
		pages.put(path, html);
	}

	/** Keeps an uploaded image so that its path serves it. */
	public synchronized void putImage(String path, byte[] data) {
		images.put(path, data);
	}

	public static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 1);
		reply.put("msg", msg);
		reply.put("data", data);
		return reply;
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 0);
		reply.put("msg", msg);
		return reply;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			// as a web server does, "//" in a path counts as "/" (the album cover asks for /app//upload/...)
			String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
			Handler handler = handlers.get(path);
			if (handler != null) {
				Map<String, String> params = new LinkedHashMap<String, String>();
				parse(exchange.getRequestURI().getRawQuery(), params);
				parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
				Map<String, Object> reply;
				synchronized (store) {
					reply = handler.handle(params);
				}
				send(exchange, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
			} else if (pages.containsKey(path)) {
				send(exchange, 200, "text/html;charset=UTF-8", pages.get(path).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
				byte[] image;
				synchronized (this) {
					image = images.get(path);
				}
				send(exchange, 200, "image/png", image != null ? image : placeholder(path));
			} else {
				send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 64x64 PNG of one colour, taken from the path so that different pictures look different. */
	static byte[] placeholder(String path) throws IOException {
		int rgb = path.hashCode() & 0xffffff;
		byte[] row = new byte[1 + 64 * 3];
		for (int x = 0; x < 64; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 64; y++) {
			raw.write(row);
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buffer = new byte[65536];
		int length = deflater.deflate(buffer);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0 });
		byte[] idat = new byte[length];
		System.arraycopy(buffer, 0, idat, 0, length);
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		png.write(new byte[] { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length });
		png.write(name);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		long c = crc.getValue();
		png.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}
}
