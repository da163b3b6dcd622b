/*
 * Event for code -16777208 that passes begin to refundCoins; the test expects data 150 to come
 * back as coinPossess 150.
 */
package com.brisalin.async.event.action;

import com.brisalin.billing.WispBilling;

public class RefundCoinsAction extends BillingAction {

	private final int begin;

	public RefundCoinsAction(int begin, WispBilling billing) {
		super(billing);
		this.begin = begin;
	}

	@Override
	public int getCode() {
		return -16777208;
	}

	@Override
	public void run() {
		billing.refundCoins(begin);
	}

}
