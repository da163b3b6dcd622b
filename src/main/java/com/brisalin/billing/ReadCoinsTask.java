/*
 * A background job that reads the local coin balance, which is 0 when no row exists, closes the
 * database and then queues a CoinsLoadedEvent carrying that balance.
 */
package com.brisalin.billing;

class ReadCoinsTask implements Runnable {
	
	final WispBilling billing;
	
	ReadCoinsTask(WispBilling owner)
	{
		this.billing=owner;
	}
	
	@Override
	public void run() {
		BillingDatabase billingdb=new BillingDatabase(billing.activity);
		int quantity=billingdb.getCoins();
		billingdb.close();
		
		billing.enqueue(new CoinsLoadedEvent(billing, quantity));
	}
}
