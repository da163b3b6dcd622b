/*
 * Queued result; execute passes the serial number and the coin count to billing.purchased, which
 * the billing test expects as "purchased sword 100".
 */
package com.brisalin.billing;

class ItemBoughtEvent extends BillingEvent {

	private final String serialNumber;
	private final int coins;

	ItemBoughtEvent(WispBilling billing, String serialNumber, int coins) {
		super(billing);
		this.serialNumber = serialNumber;
		this.coins = coins;
	}

	@Override
	void execute() {
		billing.purchased(serialNumber, coins);
	}
}
