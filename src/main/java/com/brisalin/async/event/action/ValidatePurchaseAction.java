/*
 * Event for code -16777215; it hands its data to billing.onMessage unparsed, so any parse error
 * surfaces there.
 */
package com.brisalin.async.event.action;

import com.brisalin.billing.WispBilling;

public class ValidatePurchaseAction extends BillingAction {

	private final String data;

	public ValidatePurchaseAction(String data, WispBilling billing) {
		super(billing);
		this.data = data;
	}

	@Override
	public int getCode() {
		return -16777215;
	}

	@Override
	public void run() {
		billing.onMessage(data);
	}

}
