/*
 * Event for code -16777213; it parses the engine's JSON into buyItem's five arguments.
 */
package com.brisalin.async.event.action;

import com.brisalin.billing.WispBilling;
import com.brisalin.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyItemAction extends BillingAction {

	private final String data;

	public BuyItemAction(String data, WispBilling billing) {
		super(billing);
		this.data = data;
	}

	@Override
	public int getCode() {
		return -16777213;
	}

	@Override
	public void run() {
		// Text that is not JSON, or any missing or mistyped field, throws before buyItem is
		// called, so a bad request is only logged.
		try {
			JSONObject json = new JSONObject(data);
			billing.buyItem(json.getString("serialNumber"), json.getInt("quantity"), json.getInt("price"),
					json.getInt("coins"), json.getString("transactionNumber"));
		} catch (JSONException e) {
			Logger.error("BuyItemAction: " + e.getMessage());
		}
	}

}
