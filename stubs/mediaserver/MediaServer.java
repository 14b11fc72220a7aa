package mediaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's media server, which can't be reached here. It serves the files of a
 * folder by their path (/ringtones/NAME.mp3 is FOLDER/ringtones/NAME.mp3), 404 for a missing one,
 * and takes push registrations: a POST to /register with regId=ID keeps the id, and an empty id is
 * refused with 400. The app reaches it through the JVM's proxy setting (http.proxyHost,
 * http.proxyPort).
 * Run: java stubs/mediaserver/MediaServer.java PORT FOLDER
 */
public class MediaServer {
	private final HttpServer server;
	/** The registration ids taken, in the order they came. */
	public final List<String> registered = new CopyOnWriteArrayList<>();

	public MediaServer(int port, File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.createContext("/register", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String regId = "";
			for (String pair : body.split("&")) {
				if (pair.startsWith("regId=")) {
					regId = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
				}
			}
			if (regId.isEmpty()) {
				answer(exchange, 400, new byte[0]);
			} else {
				registered.add(regId);
				answer(exchange, 200, new byte[0]);
			}
		});
		server.start();
	}

	private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		MediaServer server = new MediaServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Serving " + args[1] + " on 127.0.0.1:" + server.getPort());
	}
}
