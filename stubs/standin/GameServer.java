// Stand-in for the game's server (its Azure Mobile Service custom APIs): POST /api/<name> answers <dir>/<name>.json.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	public record Request(String name, String body) {
	}

	private final HttpServer server;
	private final File dir;
	private final List<Request> requests = new CopyOnWriteArrayList<>();

	private GameServer(HttpServer server, File dir) {
		this.server = server;
		this.dir = dir;
	}

	public static GameServer start(int port, File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		GameServer gameServer = new GameServer(server, dir);
		server.createContext("/api/", gameServer::handle);
		server.start();
		return gameServer;
	}

	public List<Request> getRequests() {
		return List.copyOf(requests);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/api/".length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getProtocol());
		System.out.println(body);
		requests.add(new Request(name, body));
		// The answer depends only on the API name; the request body is kept but never read to
		// choose a reply.
		File file = new File(dir, name + ".json");
		int status = 200;
		byte[] reply;
		if (file.isFile()) {
			reply = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
			JsonObject error = new JsonObject();
			error.addProperty("error", "no reply for " + name);
			reply = error.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
