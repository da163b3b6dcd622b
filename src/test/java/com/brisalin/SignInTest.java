/*
 * Robolectric tests of sign-in at start. They cover signing in by email on the first run and by
 * stored user id later. They also cover moving a stored account to the uid the server owns and
 * using the device account when the stored email is empty. The unauthorized cases are an unknown
 * user, an unreachable server and no account at all. Each test checks the native calls, the
 * server's queries and the local auth and billing databases.
 */
package com.brisalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brisalin.auth.AuthDatabase;
import com.brisalin.auth.Authenticator;
import com.brisalin.billing.BillingDatabase;
import com.brisalin.stubs.AccountServer;
import com.brisalin.stubs.Engine;
import com.brisalin.stubs.GameRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private AccountServer server;

	@Before
	public void startServer() throws IOException {
		server = new AccountServer("player@example.com=120");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void storeAccount(int uid, String email) {
		// Seeds the auth database before the activity starts, as if an earlier run had signed in.
		AuthDatabase authdb = new AuthDatabase(RuntimeEnvironment.getApplication());
		authdb.insertAccount(uid, email);
		authdb.close();
	}

	@Test
	public void firstStartSignsInByEmailAndEnablesBilling() {
		GameActivity game = GameRun.start("player@example.com").get();

		List<String> engine = Engine.lines();
		// AccountServer numbers accounts from 1000, so the seeded account is expected as uid 1000.
		assertTrue(engine.toString(), engine.contains("authed true 1000"));
		// initBilling must reach the engine before enableBilling; if enableBilling is missing, its
		// index of -1 fails this check.
		assertTrue(engine.indexOf("initBilling") < engine.indexOf("enableBilling"));
		assertTrue(engine.contains("cashItemPurchasable"));
		assertTrue(game.authenticator.isLoggedIn());
		assertEquals(Authenticator.STATE_OK, game.authenticator.getState());
		AuthDatabase authdb = new AuthDatabase(game);
		assertEquals(1000, authdb.getUserId());
		assertEquals("player@example.com", authdb.getEmail());
		authdb.close();
		// The server's 120 coins are expected to be copied into the local database.
		assertEquals(120, GameRun.localCoins());
	}

	@Test
	public void laterStartSignsInByUserIdAndSyncsCoins() {
		GameRun.start("player@example.com");
		BillingDatabase billingdb = new BillingDatabase(RuntimeEnvironment.getApplication());
		// The local balance is set to 5, so the test passes only if the second start overwrites it
		// with the server's 120.
		billingdb.setCoins(5);
		billingdb.close();

		// the Google account is there already
		GameActivity game = GameRun.start(null).get();

		assertTrue(Engine.lines().contains("authed true 1000"));
		// The second start is expected to query the server by the stored uid together with the
		// email.
		assertTrue(server.requests().contains("/user?UID=1000&EMAIL=player@example.com&PLATFORM=1"));
		assertEquals(120, GameRun.localCoins());
		assertNotNull(game.authenticator.getSyncTime());
		// No cursor may appear among the CloseGuard reports of resources that were left open.
		assertFalse(ShadowCloseGuard.getErrors().toString().contains("CursorWindow"));
	}

	@Test
	public void emptyStoredEmailFallsBackToGoogleAccount() {
		// An empty stored email is expected to send the device account's email as REMAIL instead
		// of EMAIL.
		storeAccount(7, "");

		GameRun.start("player@example.com");

		assertTrue(server.requests().contains("/user?UID=7&REMAIL=player@example.com&PLATFORM=1"));
		assertTrue(Engine.lines().contains("authed true 1000"));
	}

	@Test
	public void accountOfAnotherUidIsMovedToIt() {
		// uid 7 is stored for an email the server owns as 1000. The server answers Result 2 with
		// that owner, so the user id is expected to move to 1000, along with its coins.
		storeAccount(7, "player@example.com");

		GameActivity game = GameRun.start("player@example.com").get();

		assertTrue(Engine.lines().contains("authed true 1000"));
		assertEquals(1000, game.authenticator.getUserId());
		assertEquals(120, GameRun.localCoins());
	}

	@Test
	public void unknownUserIsNotAuthorized() {
		// The server has neither that email nor uid 7, so it answers Result 0. The stored uid is
		// still reported, and billing is disabled.
		storeAccount(7, "nobody@example.com");

		GameActivity game = GameRun.start(null).get();

		assertTrue(Engine.lines().contains("authed false 7"));
		assertTrue(Engine.lines().contains("disableBilling"));
		assertFalse(game.authenticator.isAuthorized());
	}

	@Test
	public void unreachableServerIsNotAuthorizedAndLogged() {
		storeAccount(7, "player@example.com");
		// The server is stopped before the start, so the query by uid fails, and that failure is
		// expected in the log.
		server.stop();

		GameRun.start(null);

		assertTrue(Engine.lines().contains("authed false 7"));
		assertTrue(ShadowLog.getLogsForTag("Wisp").toString().contains("Sync by uid failed"));
	}

	@Test
	public void noGoogleAccountIsNotAuthorized() {
		// With no stored account and no device account, the result is authed false with uid 0, and
		// billing is disabled and never enabled.
		GameActivity game = GameRun.start(null).get();

		List<String> engine = Engine.lines();
		assertTrue(engine.toString(), engine.contains("authed false 0"));
		assertTrue(engine.contains("disableBilling"));
		assertFalse(engine.contains("enableBilling"));
		assertFalse(game.authenticator.hasAccount());
		assertTrue(ShadowLog.getLogsForTag("Wisp").toString().contains("Sync by email failed"));
	}
}
