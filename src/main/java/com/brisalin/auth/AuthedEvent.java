/*
 * Captures the result and the user id so they can be handed over later, from whichever thread runs
 * it; run passes both to the native authed method.
 */
package com.brisalin.auth;

/**
 * Tells the engine how sign-in ended.
 */
public class AuthedEvent implements Runnable {

	private final boolean authorized;
	private final int userId;

	public AuthedEvent(boolean authorized, int userId) {
		this.authorized = authorized;
		this.userId = userId;
	}

	@Override
	public void run() {
		authed(authorized, userId);
	}

	private native void authed(boolean authorized, int userId);

}
