/*
 * A background job that records bought coins. It appends a history row and adds the quantity to
 * the local balance, overwrites that balance with the given coins value if the two differ, and
 * queues a CoinsPurchasedEvent with the balance and the quantity.
 */
package com.brisalin.billing;

class PurchaseCoinsTask implements Runnable {
	
	final WispBilling billing;
	
	private final int quantity;
	private final String transactionNumber;
	private final int coins;

	PurchaseCoinsTask(WispBilling owner,
			int quantity, String transactionNumber, int coins) {
		this.billing = owner;
		this.quantity = quantity;
		this.transactionNumber = transactionNumber;
		this.coins = coins;
	}

	@Override
	public void run() {
		BillingDatabase billingdb = new BillingDatabase(billing.activity);
		billingdb.addCoins(quantity, transactionNumber);

		int localCoins = billingdb.getCoins();
		// For example, a local result of 120 after adding 20 against coins of 150 sets the row to
		// 150.
		if (localCoins != coins) {
			billingdb.setCoins(coins);
		}

		billing.enqueue(new CoinsPurchasedEvent(billing, localCoins, quantity));

		billingdb.close();
	}
}
