/*
 * WispBilling with no store. When sign-in ends it starts billing and sets the billing state from
 * whether the user is authorized. Item counts are read from BillingDatabase. Consuming an item
 * uses one of it, and a purchase reloads the item list. Purchase messages arrive as JSON, and
 * their fields become refreshPurchases' arguments.
 */
package com.brisalin.billing;

import android.app.Activity;

import com.brisalin.auth.Authenticator;
import com.brisalin.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing with no app store: coins and items live in the local database only.
 */
public class LocalBilling extends WispBilling {

	public LocalBilling(Activity activity) {
		super(activity);
	}

	@Override
	public void onAuthenticated(Authenticator authenticator) {
		initBilling();
		updateBillingState(authenticator.isAuthorized());
	}

	@Override
	public void onDestroy() {
		releaseBilling();
	}

	@Override
	public int getItemCount(String serialNumber) {
		// A database is opened and closed on every call, so no connection outlives the lookup.
		BillingDatabase billingdb = new BillingDatabase(activity);
		int quantity = billingdb.getItemQuantity(serialNumber);
		billingdb.close();
		return quantity;
	}

	@Override
	public void onConsume(String serialNumber) {
		// The current time in milliseconds serves as the transaction number; the call uses one
		// item, passes synced as false and sends an empty payload.
		useItem(serialNumber, 1, String.valueOf(System.currentTimeMillis()), false, "");
	}

	@Override
	public void onItemPurchased(String serialNumber) {
		loadItems();
	}

	@Override
	public void onMessage(String json) {
		// All five fields are required; bad JSON or a missing field is logged, and
		// refreshPurchases is not called.
		try {
			JSONObject message = new JSONObject(json);
			refreshPurchases(message.getString("serialNumber"), message.getString("orderNumber"),
					message.getInt("price"), message.getLong("transactionTime"), message.getString("signature"));
		} catch (JSONException e) {
			Logger.error("LocalBilling: " + e.getMessage());
		}
	}
}
