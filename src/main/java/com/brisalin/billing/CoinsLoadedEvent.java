/*
 * Queued result; execute passes the coin quantity to billing.coinPossess.
 */
package com.brisalin.billing;

class CoinsLoadedEvent extends BillingEvent {

	private final int quantity;

	CoinsLoadedEvent(WispBilling billing, int quantity) {
		super(billing);
		this.quantity = quantity;
	}

	@Override
	void execute() {
		billing.coinPossess(quantity);
	}
}
