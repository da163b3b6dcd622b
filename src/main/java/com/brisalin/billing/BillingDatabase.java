/*
 * A local SQLite store for the coin balance and the item inventory, together with their histories.
 * The balance lives in a single coinage row that the helper seeds with 0. Every coin change first
 * appends a coinage_history row and then adjusts that balance in SQL. The items table holds one
 * row per item id with its current count; purchases and uses append an items_history row and then
 * read, adjust and write that count. History rows with synced=0 can be read with
 * queryUnsyncedHistory and then flagged with markHistorySynced. Each instance opens the database
 * in its constructor and must be closed; the tasks open one per run.
 */
package com.brisalin.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BillingDatabase {
	
	/**
	 * The column-name constants are shared with BillingDatabaseHelper, which builds the schema
	 * from them, so a rename here changes both the queries and the created tables.
	 */
	static final String COINAGE_QUANTITY="quantity";
	static final String COINAGE_SYNCTIME="synctime";
	
	static final String COINAGE_HISTORY_ID="id";
	static final String COINAGE_HISTORY_STATE="state";
	static final String COINAGE_HISTORY_QUANTITY="quantity";
	static final String COINAGE_HISTORY_TIME="time";
	
	public static final String ITEM_ID="item_id";
	public static final String ITEMS_QUANTITY="quantity";
	
	static final String ITEMS_HISTORY_ID="id";
	static final String ITEMS_HISTORY_STATE="state";
	static final String ITEMS_HISTORY_ITEM_ID="item_id";
	static final String ITEMS_HISTORY_QUANTITY="quantity";
	static final String ITEMS_HISTORY_TIME="time";
	static final String ITEMS_HISTORY_SYNCED="synced";
	static final String ITEMS_HISTORY_PAYLOAD="payload";
	
	static final String TAG="BillingDatabase";
	
	static final String DATABASE_NAME="billing.db";
	static final int DATABASE_VERSION=1;
	
	private static final String TABLE_COINAGE="coinage";
	private static final String TABLE_COINAGE_HISTORY="coinage_history";
	private static final String TABLE_ITEMS="items";
	private static final String TABLE_ITEMS_HISTORY="items_history";
	private static final String TABLE_ITEM_USE_HISTORY="item_use_history";
	
	private static final String[] COLUMNS_COINAGE_HISTORY=new String[]{
		COINAGE_HISTORY_ID,
		COINAGE_HISTORY_STATE,
		COINAGE_HISTORY_QUANTITY,
		COINAGE_HISTORY_TIME
	};
	/**
	 * getItemQuantity reads position 1 of this array, so quantity must stay second.
	 */
	private static final String[] COLUMNS_ITEMS=new String[]{
		ITEM_ID, ITEMS_QUANTITY
	};
	private static final String[] COLUMNS_ITEMS_HISTORY=new String[]{
		ITEMS_HISTORY_ID,
		ITEMS_HISTORY_STATE,
		ITEMS_HISTORY_ITEM_ID,
		ITEMS_HISTORY_QUANTITY,
		ITEMS_HISTORY_TIME,
		ITEMS_HISTORY_SYNCED,
		ITEMS_HISTORY_PAYLOAD
	};
	
	private BillingDatabaseHelper helper;
	private SQLiteDatabase database;
	
	public BillingDatabase(Context context)
	{
		helper=new BillingDatabaseHelper(this,context);
		database=helper.getWritableDatabase();
	}
	
	/**
	 * A count of zero deletes the row, so an item that is used up leaves no row and reads back as
	 * 0. Any other count goes through replace, which inserts the row or overwrites it using the
	 * item_id primary key.
	 */
	private void setItemQuantity(String serialNumber,int quantity) {
		if (quantity==0) {
			String whereClause=ITEM_ID+"=?";
			database.delete(TABLE_ITEMS, whereClause, new String[]{serialNumber});
		} else {
			ContentValues item=new ContentValues();
			item.put(ITEM_ID, serialNumber);
			item.put(ITEMS_QUANTITY, quantity);
			database.replace(TABLE_ITEMS, null, item);
		}
	}
	
	/**
	 * Returns 0 both when the item has no row and when the query returns a null cursor.
	 */
	public int getItemQuantity(String serialNumber) {
		int ret=0;
		String whereClause=ITEM_ID+"=?";
		Cursor cursor=database.query(TABLE_ITEMS, COLUMNS_ITEMS, whereClause, new String[]{serialNumber}, null, null, null, null);
		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				ret=cursor.getInt(1);
				cursor.close();
			} else {
				ret=0;
				cursor.close();
			}
		}
		return ret;
		
	}
	
	public void close()
	{
		helper.close();
	}
	
	/**
	 * Overwrites the balance in every coinage row and writes no history entry.
	 */
	public void setCoins(int quantity)
	{
		database.execSQL("UPDATE "+TABLE_COINAGE+" SET "+COINAGE_QUANTITY+"="+quantity);
	}
	
	/**
	 * Appends a BUY history row and then increments the balance inside SQL without reading it
	 * first; for example, 100 plus 50 leaves 150. The transaction number is stored in the time
	 * column.
	 */
	public void addCoins(int quantity,String transactionNumber)
	{
		ContentValues content=new ContentValues();
		content.put(COINAGE_HISTORY_STATE, TransactionType.BUY.ordinal());
		content.put(COINAGE_HISTORY_QUANTITY, quantity);
		content.put(COINAGE_HISTORY_TIME, transactionNumber);
		database.insert(TABLE_COINAGE_HISTORY, null, content);
		database.execSQL("UPDATE "+TABLE_COINAGE+" SET "+COINAGE_QUANTITY+"="+COINAGE_QUANTITY+"+"+quantity);
	}
	
	/**
	 * Purchase history rows are written with synced=1, so queryUnsyncedHistory never returns them.
	 * The count is then read, increased and written back: 3 owned plus 2 gives 5.
	 */
	public void addItemPurchase(String serialNumber,int quantity,String transactionNumber)
	{
		ContentValues content=new ContentValues();
		content.put(BillingDatabase.ITEMS_HISTORY_STATE, TransactionType.BUY.ordinal());
		content.put(BillingDatabase.ITEMS_HISTORY_ITEM_ID, serialNumber);
		content.put(BillingDatabase.ITEMS_HISTORY_QUANTITY, quantity);
		content.put(BillingDatabase.ITEMS_HISTORY_TIME,transactionNumber);
		content.put(BillingDatabase.ITEMS_HISTORY_SYNCED, 1);
		database.insert(BillingDatabase.TABLE_ITEMS_HISTORY, null, content);
		
		int lquantity=getItemQuantity(serialNumber);
		lquantity+=quantity;
		setItemQuantity(serialNumber, lquantity);
	}
	
	/**
	 * The caller decides the synced flag, and only uses passed in with synced false are later
	 * returned as unsynced. The count is reduced through setItemQuantity: 5 minus 2 leaves 3,
	 * while 2 minus 2 deletes the row.
	 */
	public void addItemUse(String serialNumber, int quantity, String transactionNumber, boolean synced, String payload)
	{
		ContentValues content=new ContentValues();
		content.put(ITEMS_HISTORY_STATE, TransactionType.USE.ordinal());
		content.put(ITEMS_HISTORY_ITEM_ID,serialNumber);
		content.put(ITEMS_HISTORY_QUANTITY, quantity);
		content.put(ITEMS_HISTORY_TIME, transactionNumber);
		content.put(ITEMS_HISTORY_SYNCED, synced?1:0);
		content.put(ITEMS_HISTORY_PAYLOAD, payload);
		database.insert(TABLE_ITEMS_HISTORY, null, content);
		
		int lquantity=getItemQuantity(serialNumber);
		lquantity-=quantity;
		setItemQuantity(serialNumber, lquantity);
	}
	
	/**
	 * Returns "" when the query returns no cursor or no row.
	 */
	public String getCoinSyncTime() {
		String time;
		Cursor cursor=database.query(TABLE_COINAGE, new String[]{COINAGE_SYNCTIME}, null, null, null, null, null, null);
		if (cursor==null) 
		{
			time="";
		} else {
			time="";
			if (cursor.moveToFirst())
				time=cursor.getString(0);
			cursor.close();
		}
		return time;
	}
	
	/**
	 * Mirrors addCoins with the USE state and a subtraction in SQL; for example, 100 minus 30
	 * leaves 70.
	 */
	public void useCoins(int quantity,String transactionNumber)
	{
		ContentValues content=new ContentValues();
		content.put(COINAGE_HISTORY_STATE, TransactionType.USE.ordinal());
		content.put(COINAGE_HISTORY_QUANTITY, quantity);
		content.put(COINAGE_HISTORY_TIME, transactionNumber);
		database.insert(TABLE_COINAGE_HISTORY, null, content);
		database.execSQL("UPDATE "+TABLE_COINAGE+" SET "+COINAGE_QUANTITY+"="+COINAGE_QUANTITY+"-"+quantity);
	}
	
	public int getCoins()
	{
		Cursor cursor=database.query(TABLE_COINAGE, new String[]{COINAGE_QUANTITY},null,null, null, null, null, null);
		int coins=0;
		if (cursor!=null)
		{
			if (cursor.moveToFirst())
				coins=cursor.getInt(0);
			else
				coins=0;
			cursor.close();
		}
		return coins;
	}
	
	/**
	 * The caller owns the returned cursor and must close it; LoadItemsTask does this in a finally
	 * block.
	 */
	public Cursor queryItems(){
		return database.query(TABLE_ITEMS, COLUMNS_ITEMS, null,null,null,null,null);
	}
	
	/**
	 * Returns every column of each item history row with synced=0; the caller closes the cursor.
	 */
	public Cursor queryUnsyncedHistory()
	{
		String load=BillingDatabase.ITEMS_HISTORY_SYNCED+"=0";

		String sql="";
		sql+="SELECT * FROM "+BillingDatabase.TABLE_ITEMS_HISTORY+" WHERE ";
		sql+=load;
		return database.rawQuery(sql, null);
	}
	
	/**
	 * Flags every row that is unsynced at the moment it runs. Rows added after a
	 * queryUnsyncedHistory read but before this call are flagged as well.
	 */
	public void markHistorySynced() {
		String sync=BillingDatabase.ITEMS_HISTORY_SYNCED+"=1";
		String load=BillingDatabase.ITEMS_HISTORY_SYNCED+"=0";
		
		String sql="";
		sql+="UPDATE "+BillingDatabase.TABLE_ITEMS_HISTORY+" SET ";
		sql+=sync;
		sql+=" WHERE ";
		sql+=load;
		
		database.execSQL(sql);
	}

}
