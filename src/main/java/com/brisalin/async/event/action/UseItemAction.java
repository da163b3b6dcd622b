/*
 * Event for code -16777214; it parses five fields for useItem, and payload is required even when
 * it is empty.
 */
package com.brisalin.async.event.action;

import com.brisalin.billing.WispBilling;
import com.brisalin.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UseItemAction extends BillingAction {

	private final String data;

	public UseItemAction(String data, WispBilling billing) {
		super(billing);
		this.data = data;
	}

	@Override
	public int getCode() {
		return -16777214;
	}

	@Override
	public void run() {
		// A missing field, a wrong type or a non-object such as [] throws before useItem is
		// called, so the request is only logged.
		try {
			JSONObject json = new JSONObject(data);
			billing.useItem(json.getString("serialNumber"), json.getInt("quantity"), json.getString("transactionNumber"),
					json.getBoolean("synced"), json.getString("payload"));
		} catch (JSONException e) {
			Logger.error("UseItemAction: " + e.getMessage());
		}
	}

}
