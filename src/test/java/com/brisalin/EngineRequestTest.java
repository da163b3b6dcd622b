/*
 * Robolectric tests of the requests the engine posts that are not about billing. They cover the
 * text input dialog, a background HTTP request, vibration, finishing the activity, an unknown
 * code, and billing release on destroy. Each test starts the activity signed in against the
 * account server and clears the recorded engine calls first.
 */
package com.brisalin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.brisalin.stubs.AccountServer;
import com.brisalin.stubs.Engine;
import com.brisalin.stubs.GameRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EngineRequestTest {

	private AccountServer server;
	/**
	 * Kept so that a test can drive the lifecycle through to destroy.
	 */
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	@Before
	public void start() throws IOException {
		server = new AccountServer("player@example.com=120");
		controller = GameRun.start("player@example.com");
		game = controller.get();
		Engine.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void inputDialogHandsTheTextOnOkAndNullOnCancel() {
		// Code -1048574 is expected to show a dialog titled with the data.
		game.postEvent(-1048574, "Your name?");
		assertEquals("Your name?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Pressing Ok sends the typed text, and frames are played until the native call arrives.
		GameRun.answerDialog(true, "Wisp");
		assertEquals(asList("textInput Wisp"), Engine.play(game, 2000));

		Engine.clear();
		game.postEvent(-1048574, "Your name?");
		GameRun.answerDialog(false, "Wisp");
		assertEquals(asList("textInput null"), Engine.play(game, 2000));
	}

	@Test
	public void httpRequestReachesTheServer() throws InterruptedException {
		game.postEvent(-983040, "http://localhost:8080/news?id=3");
		// The GET runs on its own thread, so the test polls the server's request list for up to
		// about 2 s.
		for (int i = 0; i < 200 && !server.requests().contains("/news?id=3"); i++) {
			Thread.sleep(10);
		}
		assertTrue(server.requests().contains("/news?id=3"));
	}

	@Test
	public void vibrateRequestVibrates() {
		// The test runs on the main thread, where runOnUiThread runs the event at once, so no
		// frames are needed before checking.
		game.postEvent(-1048575, "40");
		assertEquals(40, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void activityEventFinishesTheActivity() {
		game.postEvent(-917504, "");
		assertTrue(game.isFinishing());
	}

	@Test
	public void unknownCodeIsLogged() {
		ShadowLog.clear();
		game.postEvent(12345, "x");
		// An unknown code is expected to be logged with its code and data, and nothing reaches the
		// engine.
		assertEquals("#Error 12345 x", ShadowLog.getLogsForTag("Wisp").get(0).msg);
		assertEquals(asList(), Engine.play(game, 200));
	}

	@Test
	public void destroyReleasesBilling() {
		// The calls were cleared in start, so exactly releaseBilling is expected; pause and stop
		// should add no engine call.
		controller.pause().stop().destroy();
		assertEquals(asList("releaseBilling"), Engine.lines());
	}
}
