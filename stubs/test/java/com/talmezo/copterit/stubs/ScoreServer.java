package com.talmezo.copterit.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's high-score server: keeps every submitted score in memory. Scores travel
 * as form-encoded lines, name=...&score=...&time=...
 * GET /scores answers the ten best, best first, one line each; POST /scores stores the score in the
 * body and answers its rank among all stored scores.
 * Run: java stubs/test/java/com/talmezo/copterit/stubs/ScoreServer.java [port] (default 8765).
 */
public class ScoreServer {
	private final HttpServer server;
	private final List<Object[]> scores = new ArrayList<>(); // {line, score}

	private ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/scores", this::handle);
		server.start();
	}

	public static ScoreServer start(int port) throws IOException {
		return new ScoreServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		StringBuilder answer = new StringBuilder();
		synchronized (scores) {
			if (exchange.getRequestMethod().equals("POST")) {
				String line = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				Integer score = scoreOf(line);
				if (score == null) {
					status = 400;
				} else {
					int rank = 1;
					for (Object[] s : scores) {
						if ((Integer) s[1] > score) rank++;
					}
					scores.add(new Object[] {line, score});
					answer.append(rank).append('\n');
				}
			} else {
				List<Object[]> sorted = new ArrayList<>(scores);
				sorted.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
				for (int i = 0; i < sorted.size() && i < 10; i++) {
					answer.append(sorted.get(i)[0]).append('\n');
				}
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Integer scoreOf(String line) {
		for (String field : line.split("&")) {
			String[] pair = field.split("=", 2);
			if (pair[0].equals("score") && pair.length == 2) {
				try {
					return Integer.valueOf(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("ScoreServer listening on 127.0.0.1:" + port);
	}
}
