package com.brisalin.stubs;

import com.brisalin.auth.AuthedEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of AuthedEvent.authed: the call goes to the Engine.
 */
@Implements(AuthedEvent.class)
public class ShadowAuthedEvent {

	@Implementation
	protected void authed(boolean authorized, int userId) {
		Engine.call("authed", authorized, userId);
	}
}
