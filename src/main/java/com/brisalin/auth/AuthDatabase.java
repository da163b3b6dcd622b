/*
 * Stores one account, a user id and an email, in a local SQLite table and reads it back. Each
 * instance opens a writable database in its constructor and must be closed after use;
 * Authenticator opens one, performs a single operation and closes it. The table is treated as
 * holding one row: the updates have no WHERE clause, and the getters read only the first row.
 */
package com.brisalin.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AuthDatabase {
	
	static final String TAG="AuthenticationDatabase";
	static final String DATABASE_NAME="authentication.db";
	static final int DATABASE_VERSION=1;
	private static final String TABLE_NAME="authentication";
	
	static final String COLUMN_USER_ID="user_id";
	static final String COLUMN_EMAIL="email";
	
	private AuthDatabaseHelper helper;
	private SQLiteDatabase database;
	
	public AuthDatabase(Context context)
	{
		helper=new AuthDatabaseHelper(this,context);
		database=helper.getWritableDatabase();
	}
	
	public void close()
	{
		database.close();
		helper.close();
	}
	
	/**
	 * A null where clause updates every row; because insertAccount allows only one row, that row
	 * is the account.
	 */
	public void updateUserId(int uid)
	{
		ContentValues content=new ContentValues();
		content.put(COLUMN_USER_ID, uid);
		database.update(TABLE_NAME, content, null,null);
	}
	
	/**
	 * Inserts only while the table is empty, so a second call with a different uid or email
	 * changes nothing; use the update methods to change an existing account.
	 */
	public void insertAccount(int uid, String email)
	{
		if (hasRecord()==false)
		{
			ContentValues content=new ContentValues();
			content.put(COLUMN_USER_ID, uid);
			content.put(COLUMN_EMAIL, email);
			database.insert(TABLE_NAME, null, content);
		}
	}
	
	public void updateEmail(String email)
	{
		ContentValues content=new ContentValues();
		content.put(COLUMN_EMAIL, email);
		database.update(TABLE_NAME, content, null,null);
	}
	
	public void updateAccount(int uid,String email)
	{
		ContentValues content=new ContentValues();
		content.put(COLUMN_USER_ID, uid);
		content.put(COLUMN_EMAIL, email);
		database.update(TABLE_NAME, content, null,null);
	}
	
	/**
	 * Counts the rows; any count above zero counts as having a record.
	 */
	public boolean hasRecord()
	{
		String selection ="select count(*) from "+TABLE_NAME;
		Cursor cursor=database.rawQuery(selection, null);
		int sum=0;
		if (cursor.moveToFirst())
		{
			sum=cursor.getInt(0);
		}
		cursor.close();
		if (sum==0)
		{
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns 0 when the table is empty, so callers cannot tell "no account" apart from a stored
	 * uid of 0.
	 */
	public int getUserId()
	{
		int ret=0;
		String selection="select user_id from "+TABLE_NAME;
		Cursor cursor=database.rawQuery(selection, null);
		if (cursor.moveToFirst() )
		{
			ret=cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * Returns "" when there is no row, which syncByUid treats the same as an empty stored email.
	 */
	public String getEmail()
	{
		String ret="";
		String selection="select email from "+ TABLE_NAME;
		Cursor cursor=database.rawQuery(selection, null);
		if (cursor.moveToFirst())
		{
			ret=cursor.getString(0);
		}
		cursor.close();
		return ret;
	}

}
