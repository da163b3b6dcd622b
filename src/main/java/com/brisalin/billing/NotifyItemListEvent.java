/*
 * Queued result holding item ids and their quantities as parallel arrays.
 */
package com.brisalin.billing;

class NotifyItemListEvent extends BillingEvent {

	private final String[] itemIds;
	private final Integer[] itemQuantities;

	NotifyItemListEvent(WispBilling billing, String[] itemIds, Integer[] itemQuantities) {
		super(billing);
		this.itemIds = itemIds;
		this.itemQuantities = itemQuantities;
	}

	@Override
	void execute() {
		// Unboxes the quantities into an int[] of the same length, so index i stays paired with
		// itemIds[i].
		int[] quantities = new int[itemQuantities.length];
		for (int i = 0; i < quantities.length; i++) {
			quantities[i] = itemQuantities[i];
		}
		billing.billingList(itemIds, quantities);
	}
}
