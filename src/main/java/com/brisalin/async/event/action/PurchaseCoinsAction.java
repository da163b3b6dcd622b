/*
 * Event for code -16777210; it parses productId, quantity, coins and transactionNumber for
 * purchaseCoins.
 */
package com.brisalin.async.event.action;

import com.brisalin.billing.WispBilling;
import com.brisalin.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCoinsAction extends BillingAction {

	private final String data;

	public PurchaseCoinsAction(String data, WispBilling billing) {
		super(billing);
		this.data = data;
	}

	@Override
	public int getCode() {
		return -16777210;
	}

	@Override
	public void run() {
		// Every field is required; bad JSON or a missing or mistyped field throws before
		// purchaseCoins is called and is only logged.
		try {
			JSONObject json = new JSONObject(data);
			billing.purchaseCoins(json.getString("productId"), json.getInt("quantity"), json.getInt("coins"),
					json.getString("transactionNumber"));
		} catch (JSONException e) {
			Logger.error("PurchaseCoinsAction: " + e.getMessage());
		}
	}

}
