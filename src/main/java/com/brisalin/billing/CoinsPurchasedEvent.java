/*
 * Queued result; execute passes the balance before the purchase and then the new total. For
 * example, coins 220 and quantity 100 give coinCharged(120, 220).
 */
package com.brisalin.billing;

class CoinsPurchasedEvent extends BillingEvent {

	private final int coins;
	private final int quantity;

	CoinsPurchasedEvent(WispBilling billing, int coins, int quantity) {
		super(billing);
		this.coins = coins;
		this.quantity = quantity;
	}

	@Override
	void execute() {
		billing.coinCharged(coins - quantity, coins);
	}
}
