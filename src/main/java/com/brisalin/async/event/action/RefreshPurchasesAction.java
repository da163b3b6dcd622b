/*
 * Event for code -16777211; it takes no data and calls billing.loadItems.
 */
package com.brisalin.async.event.action;

import com.brisalin.billing.WispBilling;

public class RefreshPurchasesAction extends BillingAction {

	public RefreshPurchasesAction(WispBilling billing) {
		super(billing);
	}

	@Override
	public int getCode() {
		return -16777211;
	}

	@Override
	public void run() {
		billing.loadItems();
	}

}
