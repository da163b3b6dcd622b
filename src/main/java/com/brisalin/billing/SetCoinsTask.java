/*
 * A background job that overwrites the local coin balance with the given value; it writes no
 * history row and queues no event.
 */
package com.brisalin.billing;

class SetCoinsTask implements Runnable {
	
	final WispBilling billing;
	
	private final int coins;

	SetCoinsTask(WispBilling owner, int quantity) {
		this.billing = owner;
		this.coins = quantity;
	}

	@Override
	public void run() {
		BillingDatabase db = new BillingDatabase(billing.activity);
		db.setCoins(coins);
		db.close();
	}
}
