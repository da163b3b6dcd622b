/*
 * Blocking HTTP GET helpers. getText reads the whole body and decodes it as UTF-8, and getJson
 * parses that text. send runs a GET on a new thread, discards the answer and only logs I/O
 * failures.
 */
package com.brisalin.http;

import com.brisalin.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

	/**
	 * GET the url and return its body as text.
	 */
	public static String getText(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// For error statuses such as 404, getInputStream throws an IOException, so only
			// successful bodies are returned.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs even when reading throws, so the connection is always disconnected.
			connection.disconnect();
		}
	}

	public static JSONObject getJson(String url) throws IOException, JSONException {
		return new JSONObject(getText(url));
	}

	/**
	 * GET the url in a thread of its own.
	 */
	public void send(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The body is read and then dropped; only the request itself matters here.
					getText(url);
				} catch (IOException e) {
					Logger.error("HttpRequester: " + url + " " + e);
				}
			}
		}).start();
	}

}
