/*
 * Queued result; execute reports begin to billing.coinPossess.
 */
package com.brisalin.billing;

class RefundCoinsEvent extends BillingEvent {

	private final int begin;

	RefundCoinsEvent(WispBilling billing, int begin) {
		super(billing);
		this.begin = begin;
	}

	@Override
	void execute() {
		billing.coinPossess(begin);
	}
}
