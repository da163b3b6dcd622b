/*
 * A background job that records the use of an item. It appends a history row with the synced flag
 * and the payload, lowers the item's count, reads the new count back and queues an ItemUsedEvent
 * carrying it.
 */
package com.brisalin.billing;

class UseItemTask implements Runnable {

	final WispBilling billing;
	
	private final String serialNumber;
	private final int quantity;
	private final String transactionNumber;
	private final boolean synced;
	private final String payload;

	UseItemTask(WispBilling owner, String serialNumber, int quantity,
			String transactionNumber, boolean synced, String payload) {
		this.billing = owner;
		this.serialNumber=serialNumber;
		this.quantity=quantity;
		this.transactionNumber=transactionNumber;
		this.synced=synced;
		this.payload=payload;
	}

	@Override
	public void run() {
		BillingDatabase billingdb = new BillingDatabase(billing.activity);
		billingdb.addItemUse(serialNumber, quantity, transactionNumber, synced, payload);
		// The count is read again after the update, so 3 minus 1 reports 2, and a count that
		// reaches 0 is reported as 0 because the row has been deleted.
		int lquantity=billingdb.getItemQuantity(serialNumber);
		billingdb.close();
		
		billing.enqueue(new ItemUsedEvent(billing, serialNumber, lquantity));
	}
}
