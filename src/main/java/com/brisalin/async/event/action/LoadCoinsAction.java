/*
 * A billing action that, when run, asks WispBilling to load the coin balance. That call starts a
 * background read whose result arrives later as a queued event.
 */
package com.brisalin.async.event.action;

import com.brisalin.billing.WispBilling;

public class LoadCoinsAction extends BillingAction {

	public LoadCoinsAction(WispBilling billing) {
		super(billing);
	}

	@Override
	public int getCode() {
		return -16777209;
	}

	@Override
	public void run() {
		billing.loadCoins();
	}

}
