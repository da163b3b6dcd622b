package com.brisalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's account server (not rebuilt here), on localhost:8080, where the URLs in
 * res/values/strings.xml point. Accounts are kept in memory, seeded as "email=coins".
 * /state, /email?EMAIL=e and /user?UID=u&EMAIL=e (or &REMAIL=e) answer as the Authenticator reads them;
 * any other path is printed and answered {}.
 */
public class AccountServer implements HttpHandler {

	private final HttpServer server;
	private final Map<String, Integer> uids = new HashMap<>();
	private final Map<Integer, Integer> coins = new HashMap<>();
	private final List<String> requests = new ArrayList<>();

	public AccountServer(String... seeds) throws IOException {
		for (String seed : seeds) {
			String[] account = seed.split("=");
			add(account[0], Integer.parseInt(account[1]));
		}
		server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The paths and queries asked for so far. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	private int add(String email, int quantity) {
		int uid = 1000 + uids.size();
		uids.put(email, uid);
		coins.put(uid, quantity);
		return uid;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] param = pair.split("=", 2);
				params.put(param[0], param.length > 1 ? URLDecoder.decode(param[1], StandardCharsets.UTF_8) : "");
			}
		}
		String answer;
		switch (path) {
		case "/state":
			answer = "{\"State\":1}";
			break;
		case "/email":
			answer = email(params.get("EMAIL"));
			break;
		case "/user":
			answer = user(params);
			break;
		default:
			System.out.println("server " + requests.get(requests.size() - 1));
			answer = "{}";
			break;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String email(String email) {
		if (email == null) {
			return "{\"Result\":0}";
		}
		Integer uid = uids.get(email);
		if (uid == null) {
			uid = add(email, 0);
		}
		return "{\"Result\":1,\"UID\":" + uid + ",\"Coins\":" + coins.get(uid) + "}";
	}

	private String user(Map<String, String> params) {
		String email = params.containsKey("EMAIL") ? params.get("EMAIL") : params.get("REMAIL");
		Integer owner = uids.get(email);
		int uid;
		try {
			uid = Integer.parseInt(params.get("UID"));
		} catch (NumberFormatException e) {
			return "{\"Result\":0}";
		}
		String synctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (owner != null && owner != uid) {
			return "{\"Result\":2,\"UID\":" + owner + ",\"Coins\":" + coins.get(owner) + ",\"Synctime\":\"" + synctime + "\"}";
		}
		if (coins.containsKey(uid)) {
			return "{\"Result\":1,\"Coins\":" + coins.get(uid) + ",\"Synctime\":\"" + synctime + "\"}";
		}
		return "{\"Result\":0}";
	}
}
