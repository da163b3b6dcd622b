/*
 * Queued result; execute passes the serial number and quantity to billing.used. The tests expect
 * the count that is left: 2 swords minus 1 used gives "used sword 1".
 */
package com.brisalin.billing;

class ItemUsedEvent extends BillingEvent {

	private final String serialNumber;
	private final int quantity;

	ItemUsedEvent(WispBilling billing, String serialNumber, int quantity) {
		super(billing);
		this.serialNumber = serialNumber;
		this.quantity = quantity;
	}

	@Override
	void execute() {
		billing.used(serialNumber, quantity);
	}
}
