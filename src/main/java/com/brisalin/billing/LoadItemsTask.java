/*
 * A background job that reads every row of the items table into parallel id and count arrays. It
 * hands them to WispBilling.notifyItemList, which queues them as an event for the next
 * dispatchEvents call.
 */
package com.brisalin.billing;

import android.database.Cursor;

import java.util.ArrayList;

class LoadItemsTask implements Runnable {
	
	final WispBilling billing;

	LoadItemsTask(WispBilling owner) {
		this.billing = owner;
	}

	@Override
	public void run() {
		BillingDatabase billingdb = new BillingDatabase(billing.activity);

		Cursor cursor = billingdb.queryItems();

		ArrayList<String> itemIds = new ArrayList<>();
		ArrayList<Integer> itemQuantities = new ArrayList<>();

		// Columns are looked up by name instead of by position, and the finally block closes the
		// cursor even if a lookup throws.
		try {
			int idxItemId = cursor.getColumnIndexOrThrow(BillingDatabase.ITEM_ID);
			int idxQuantity = cursor.getColumnIndexOrThrow(BillingDatabase.ITEMS_QUANTITY);
			while (cursor.moveToNext()) {
				itemIds.add(cursor.getString(idxItemId));
				itemQuantities.add(cursor.getInt(idxQuantity));
			}
		} finally {
			cursor.close();
		}

		billingdb.close();

		// The arrays are sized to the lists, so toArray fills them in place. Index i in both
		// arrays belongs to the same row, and an empty table gives two empty arrays.
		String[] itemIdArray = new String[itemIds.size()];
		Integer[] itemQuantityArray = new Integer[itemQuantities.size()];
		
		itemIds.toArray(itemIdArray);
		itemQuantities.toArray(itemQuantityArray);
		
		billing.notifyItemList(itemIdArray, itemQuantityArray);
	}
}
