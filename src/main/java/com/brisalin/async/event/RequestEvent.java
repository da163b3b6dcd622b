/*
 * Holds a URL and sends it through the shared HttpRequester only when the event runs, not when it
 * is created. The code it reports matches the factory's request case.
 */
package com.brisalin.async.event;

import com.brisalin.async.AsyncEvent;
import com.brisalin.http.HttpRequester;

public class RequestEvent extends AsyncEvent {

	private HttpRequester requester;
	private String url;

	public RequestEvent(HttpRequester requester, String url) {
		this.requester = requester;
		this.url = url;
	}

	@Override
	public int getCode() {
		return -983040;
	}

	@Override
	public void run() {
		requester.send(url);
	}

}
