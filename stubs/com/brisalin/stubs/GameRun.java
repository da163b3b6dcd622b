package com.brisalin.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.brisalin.GameActivity;
import com.brisalin.R;
import com.brisalin.billing.BillingDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start under Robolectric, with the engine and the account server played by stand-ins:
 *   mvn -B -q test -Dtest=GameRun -Drequests=FILE -Daccount=EMAIL [-Dseed=EMAIL=COINS,...]
 * Each line of FILE is an engine request "code data"; "ok TEXT" and "cancel" press the input
 * dialog's buttons. It prints the log and what the engine receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

	/**
	 * Gives AccountManager the Google account (none when email is null), builds GameActivity
	 * and plays frames until sign-in has set the billing state.
	 */
	public static ActivityController<GameActivity> start(String email) {
		if (email != null) {
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(email, "com.google"));
		}
		Engine.clear();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		Engine.play(controller.get(), 10000, "cashItemPurchasable", "disableBilling");
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * The coins in the local billing database.
	 */
	public static int localCoins() {
		BillingDatabase billingdb = new BillingDatabase(RuntimeEnvironment.getApplication());
		int coins = billingdb.getCoins();
		billingdb.close();
		return coins;
	}

	/**
	 * Types the text into the input dialog shown last and presses Ok, or Cancel.
	 */
	public static void answerDialog(boolean ok, String text) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input_text)).setText(text);
		dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String seed = System.getProperty("seed", "");
		AccountServer server = new AccountServer(seed.isEmpty() ? new String[0] : seed.split(","));
		try {
			GameActivity game = start(System.getProperty("account")).get();
			for (String line : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				String[] request = line.split(" ", 2);
				String data = request.length > 1 ? request[1] : "";
				Engine.clear();
				if (request[0].equals("ok") || request[0].equals("cancel")) {
					answerDialog(request[0].equals("ok"), data);
				} else {
					game.postEvent(Integer.parseInt(request[0]), data);
				}
				Engine.play(game, 2000);
			}
		} finally {
			server.stop();
		}
	}
}
