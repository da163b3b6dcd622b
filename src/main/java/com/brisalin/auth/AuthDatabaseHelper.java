/*
 * Opens the authentication database file and creates its single two-column table the first time
 * the file is created.
 */
package com.brisalin.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class AuthDatabaseHelper extends SQLiteOpenHelper {
	
	final AuthDatabase owner;
	public AuthDatabaseHelper(AuthDatabase owner, Context context) {
		super(context, AuthDatabase.DATABASE_NAME, null, AuthDatabase.DATABASE_VERSION);
		this.owner=owner;
	}

	private void createTable(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE authentication("+AuthDatabase.COLUMN_USER_ID+" INTEGER, "+AuthDatabase.COLUMN_EMAIL+" TEXT )");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	/**
	 * The drop and rebuild run only when newVersion differs from DATABASE_VERSION. The rebuild
	 * discards the stored account, so hasAccount becomes false afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion!=AuthDatabase.DATABASE_VERSION)
		{
			Log.w(AuthDatabase.TAG,"Database upgrade from old: "+oldVersion+" to: "+newVersion);
			db.execSQL("DROP TABLE IF EXISTS authentication");
			createTable(db);
		}
	}

}
