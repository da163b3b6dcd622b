/*
 * A background job that records an item bought with coins. It deducts unitPrice times quantity
 * from the local balance, adds the items to the inventory, and then treats the coins value it was
 * given as the authoritative balance. Finally it queues an ItemBoughtEvent on the billing object,
 * which dispatchEvents delivers later.
 */
package com.brisalin.billing;

class BuyItemTask implements Runnable {
	
	final WispBilling billing;
	
	private final int unitPrice;
	private final int quantity;
	private final String transactionNumber;
	private final String itemSerialNumber;
	private final int coins;

	BuyItemTask(WispBilling owner, int itemPrice,
			int quantity, String transactionNumber, String itemSerialNumber,
			int coins) {
		this.billing = owner;
		this.unitPrice = itemPrice;
		this.quantity = quantity;
		this.transactionNumber = transactionNumber;
		this.itemSerialNumber = itemSerialNumber;
		this.coins = coins;
	}

	@Override
	public void run() {
		BillingDatabase billingdb = new BillingDatabase(billing.activity);

		// A price of 30 with a quantity of 2 deducts 60, and the same transaction number is
		// written to both the coin history and the item history.
		billingdb.useCoins(unitPrice * quantity, transactionNumber);
		billingdb.addItemPurchase(itemSerialNumber, quantity, transactionNumber);

		int localCoins = billingdb.getCoins();
		// If the local result differs from coins, for example 40 against 50, the row is
		// overwritten with 50.
		if (localCoins != coins) {
			billingdb.setCoins(coins);
		}

		billingdb.close();

		billing.enqueue(new ItemBoughtEvent(billing, itemSerialNumber, localCoins));
	}
}
