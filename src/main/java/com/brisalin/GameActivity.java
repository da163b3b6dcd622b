/*
 * Hosts the native engine. On create it builds local billing, the authenticator and the event
 * factory, then signs in on a background thread: it fetches the state, authenticates, and only
 * then hands the authenticator to billing. The engine calls postEvent with a code and data, and
 * the factory turns these into a Runnable that runs on the UI thread. dispatchEvents, called each
 * frame, forwards to billing.dispatchEvents, and the lifecycle callbacks are passed on to billing.
 */
package com.brisalin;

import android.app.Activity;
import android.os.Bundle;

import com.brisalin.async.AsyncEvent;
import com.brisalin.async.event.EventFactory;
import com.brisalin.auth.Authenticator;
import com.brisalin.billing.LocalBilling;
import com.brisalin.billing.WispBilling;
import com.brisalin.http.HttpRequester;
import com.brisalin.input.TextInputEventDispatcher;
import com.brisalin.loader.AssetLoader;
import com.brisalin.vibration.VibrationController;

/**
 * The game's activity: the native engine draws the game and calls it through JNI.
 */
public class GameActivity extends Activity {

	/**
	 * Passed to the Authenticator; the sign-in tests expect it in the server query as PLATFORM=1.
	 */
	private static final int PLATFORM_ANDROID = 1;

	static {
		System.loadLibrary("wisp");
	}

	protected WispBilling billing;
	protected Authenticator authenticator;
	private EventFactory eventFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		billing = new LocalBilling(this);
		authenticator = new Authenticator(this, getString(R.string.state_url), getString(R.string.user_url),
				getString(R.string.email_url), PLATFORM_ANDROID);
		eventFactory = new EventFactory(this, billing, new HttpRequester(), new TextInputEventDispatcher(),
				new VibrationController(this));

		// Sign-in does network work, so it runs off the UI thread. Billing receives the
		// authenticator only after authenticate has returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				authenticator.fetchState();
				authenticator.authenticate(new AssetLoader(GameActivity.this));
				billing.setAuthenticator(authenticator);
			}
		}).start();
	}

	/**
	 * Called by the engine with an asynchronous request.
	 */
	public void postEvent(int code, String data) {
		AsyncEvent event = eventFactory.createEvent(code, data);
		if (event != null) {
			// runOnUiThread works from any thread and runs the event at once when already on the
			// UI thread; a null from the factory posts nothing.
			runOnUiThread(event);
		}
	}

	/**
	 * Called by the engine once a frame.
	 */
	public void dispatchEvents() {
		billing.dispatchEvents();
	}

	@Override
	protected void onPause() {
		super.onPause();
		billing.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		billing.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		billing.onStop();
	}

	@Override
	protected void onDestroy() {
		// Billing is released before the activity's own teardown; the tests expect releaseBilling
		// to reach the engine here.
		billing.onDestroy();
		super.onDestroy();
	}

}
