/*
 * Robolectric tests of billing as the engine sees it. Each test starts the activity signed in to
 * an account holding 120 coins and posts engine requests. It compares the native calls that come
 * back, then reads the billing database directly. The tests cover loading, buying, refunding and
 * setting coins, and buying, using, listing and consuming items. They also check that malformed
 * JSON actions are logged and write no history.
 */
package com.brisalin;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brisalin.stubs.AccountServer;
import com.brisalin.stubs.Engine;
import com.brisalin.stubs.GameRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private AccountServer server;
	private GameActivity game;

	@Before
	public void start() throws IOException {
		// The seed gives the account 120 coins, which the first coin request is expected to
		// report.
		server = new AccountServer("player@example.com=120");
		game = GameRun.start("player@example.com").get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private int count(String table) {
		// Opens billing.db read-only and counts one table's rows; the table name is concatenated
		// into the SQL, so only fixed names are passed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("billing.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select count(*) from " + table, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void coinsAreLoadedPurchasedRefundedAndSet() throws InterruptedException {
		// Code -16777209 with empty data is expected to report the 120 coins the server holds.
		assertEquals(asList("coinPossess 120"), Engine.request(game, -16777209, ""));

		// Buying 100 coins to reach 220 is expected to store 220 locally and add exactly one
		// coinage history row.
		assertEquals(asList("coinCharged 120 220"), Engine.request(game, -16777210,
				"{\"productId\":\"coins100\",\"quantity\":100,\"coins\":220,\"transactionNumber\":\"t1\"}"));
		assertEquals(220, GameRun.localCoins());
		assertEquals(1, count("coinage_history"));

		// Refunding with begin 150 is expected to report 150 coins.
		assertEquals(asList("coinPossess 150"), Engine.request(game, -16777208, "150"));

		game.billing.setCoins(7);
		// setCoins gives no engine call to wait for, so the loop polls the database up to 200
		// times at 10 ms, about 2 s.
		for (int i = 0; i < 200 && GameRun.localCoins() != 7; i++) {
			Thread.sleep(10);
		}
		assertEquals(7, GameRun.localCoins());
	}

	@Test
	public void itemsAreBoughtUsedListedAndConsumed() {
		// Buying 2 swords is expected to report purchased, leave 100 local coins and put 2 swords
		// in stock.
		assertEquals(asList("purchased sword 100"), Engine.request(game, -16777213,
				"{\"serialNumber\":\"sword\",\"quantity\":2,\"price\":10,\"coins\":100,\"transactionNumber\":\"t2\"}"));
		assertEquals(100, GameRun.localCoins());
		assertEquals(2, game.billing.getItemCount("sword"));

		assertEquals(asList("used sword 1"), Engine.request(game, -16777214,
				"{\"serialNumber\":\"sword\",\"quantity\":1,\"transactionNumber\":\"t3\",\"synced\":true,\"payload\":\"\"}"));
		assertEquals(1, game.billing.getItemCount("sword"));

		// Both refreshing and validating a purchase are expected to list the one sword that is
		// left.
		assertEquals(asList("billingList [sword] [1]"), Engine.request(game, -16777211, ""));
		assertEquals(asList("billingList [sword] [1]"), Engine.request(game, -16777215,
				"{\"serialNumber\":\"sword\",\"orderNumber\":\"o1\",\"price\":10,\"transactionTime\":1765800000,\"signature\":\"sig\"}"));

		Engine.clear();
		// Called directly rather than through postEvent, so Engine.play is what delivers the
		// queued list.
		game.billing.onItemPurchased("sword");
		assertEquals(asList("billingList [sword] [1]"), Engine.play(game, 2000));

		Engine.clear();
		game.billing.onConsume("sword");
		// Consuming the last sword is expected to report 0, empty the items table and leave three
		// history rows.
		assertEquals(asList("used sword 0"), Engine.play(game, 2000));
		assertEquals(0, count("items"));
		assertEquals(3, count("items_history"));
		// No cursor may appear among Robolectric's CloseGuard reports of resources that were left
		// open.
		assertFalse(ShadowCloseGuard.getErrors().toString().contains("CursorWindow"));
	}

	@Test
	public void malformedActionIsLoggedAndStoresNothing() {
		ShadowLog.clear();
		Engine.clear();

		// Each of these fails: truncated JSON, a missing field, an array and bare text. Each
		// throws a JSONException, is logged once and makes no engine call.
		game.postEvent(-16777210, "{\"productId\":\"coins100\"");
		game.postEvent(-16777213, "{\"serialNumber\":\"sword\",\"quantity\":2}");
		game.postEvent(-16777214, "[]");
		game.postEvent(-16777215, "sword");

		assertEquals(emptyList(), Engine.play(game, 200));
		int errors = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Wisp")) {
			if (item.type == Log.ERROR) {
				errors++;
			}
		}
		// One error per request is expected; the balance stays at 120 and no history row is
		// written.
		assertEquals(4, errors);
		assertEquals(120, GameRun.localCoins());
		assertEquals(0, count("coinage_history") + count("items_history"));
	}
}
