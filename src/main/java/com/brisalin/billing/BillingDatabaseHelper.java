/*
 * Creates the billing schema the first time the database file is opened. It builds a coinage table
 * seeded with one zero-balance row, coin and item history tables with autoincrement ids, and an
 * items table keyed by item id. BillingDatabase depends on the seeded row, because setCoins,
 * addCoins and useCoins only update existing coinage rows and never insert one.
 */
package com.brisalin.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brisalin.log.Logger;

class BillingDatabaseHelper extends SQLiteOpenHelper {
	
	final BillingDatabase owner;
	
	public BillingDatabaseHelper(BillingDatabase owner, Context context)
	{
		super(context,BillingDatabase.DATABASE_NAME,null,BillingDatabase.DATABASE_VERSION);
		this.owner=owner;
	}
	
	private void createTables(SQLiteDatabase db)
	{
		
		db.execSQL("CREATE TABLE coinage("
				+BillingDatabase.COINAGE_QUANTITY+" INTEGER, "
				+BillingDatabase.COINAGE_SYNCTIME+" DATETIME "
				+") ");
		
		db.execSQL("CREATE TABLE coinage_history(" 
		        + BillingDatabase.COINAGE_HISTORY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " 
		        + BillingDatabase.COINAGE_HISTORY_STATE+" INTEGER, " 
		        + BillingDatabase.COINAGE_HISTORY_QUANTITY+" INTEGER, " 
				+ BillingDatabase.COINAGE_HISTORY_TIME+" DATETIME" 
				+")");
		
		db.execSQL("CREATE TABLE items("
				+ BillingDatabase.ITEM_ID+" TEXT PRIMARY KEY, "
				+ BillingDatabase.ITEMS_QUANTITY+" INTEGER)");
		
		// synced defaults to 0, so a history row inserted without that column counts as unsynced;
		// payload defaults to empty text.
		db.execSQL("CREATE TABLE items_history("
				+ BillingDatabase.ITEMS_HISTORY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ BillingDatabase.ITEMS_HISTORY_STATE+" INTEGER, "
				+ BillingDatabase.ITEMS_HISTORY_ITEM_ID+" TEXT, "
				+ BillingDatabase.ITEMS_HISTORY_QUANTITY+" INTEGER, "
				+ BillingDatabase.ITEMS_HISTORY_TIME+" DATETIME, "
				+ BillingDatabase.ITEMS_HISTORY_SYNCED+" INTEGER DEFAULT 0,"
				+ BillingDatabase.ITEMS_HISTORY_PAYLOAD+" TEXT DEFAULT \'\'"
				+ ")");
		
		// This is the only insert into coinage, which is why the table keeps exactly one row.
		ContentValues contentValues=new ContentValues();
		contentValues.put(BillingDatabase.COINAGE_QUANTITY, 0);
		contentValues.put(BillingDatabase.COINAGE_SYNCTIME,"datetime('now','utc')");
		db.insert("coinage", null, contentValues);
		
		Cursor cursor=db.query("coinage", new String[]{BillingDatabase.COINAGE_SYNCTIME}, null, null, null, null, null, null);
		if (cursor!=null )
		{
			if (cursor.moveToFirst())
			{
				Logger.error(cursor.getString(0));
			}
			cursor.close();
		}
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * The drop and rebuild run only when newVersion differs from DATABASE_VERSION. The rebuild
	 * discards the coin balance and all history, and createTables seeds a fresh balance of 0.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion!=BillingDatabase.DATABASE_VERSION)
		{
			Log.w(BillingDatabase.TAG,"Database upgrade from old: "+oldVersion+" to: "+newVersion);
			db.execSQL("DROP TABLE IF EXISTS coinage");
			db.execSQL("DROP TABLE IF EXISTS coinage_history");
			db.execSQL("DROP TABLE IF EXISTS items");
			db.execSQL("DROP TABLE IF EXISTS items_history");
			createTables(db);
		}
	}

}
