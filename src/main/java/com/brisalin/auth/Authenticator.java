/*
 * Signs the device in against remote endpoints and brings local data into line with the reply.
 * authenticate chooses a path: if AuthDatabase holds an account it syncs by the stored uid,
 * otherwise it syncs by the first Google account's email. Either path may save or replace the
 * account and overwrite the local coin balance in BillingDatabase with the server's value. The
 * outcome is stored under authLock and posted to the AssetLoader as an AuthedEvent. fetchState
 * separately stores a server state under stateLock for isLoggedIn and getState; the network calls
 * block the calling thread.
 */
package com.brisalin.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.brisalin.billing.BillingDatabase;
import com.brisalin.http.HttpRequester;
import com.brisalin.loader.AssetLoader;
import com.brisalin.log.Logger;

import org.json.JSONObject;

public class Authenticator {
	
	public static final int STATE_ERROR=-1;
	public static final int STATE_NONE=0;
	public static final int STATE_OK=1;
	
	static final int MODE_EMAIL=0;
	static final int MODE_ACCOUNT=1;
	
	/**
	 * Written by fetchState and read by isLoggedIn and getState, always under stateLock.
	 */
	private int state;
	private Object stateLock=new Object();
	/**
	 * Holds the result of the last authenticate call; it is written and read under authLock.
	 */
	private boolean authorized;
	private Object authLock=new Object();
	private String syncTime=null;
	
	private int platform;
	
	protected Activity activity;
	
	private String stateUrl;
	private String userUrl;
	private String emailUrl;
	
	public Authenticator(Activity activity, String stateUrl, String userUrl, String emailUrl, int platform) {
		this.activity=activity;
		this.stateUrl=stateUrl;
		this.userUrl=userUrl;
		this.emailUrl=emailUrl;
		this.platform=platform;
	}
	
	private void saveAccount(int uid, String email)
	{
		AuthDatabase authdb=new AuthDatabase(activity);
		authdb.insertAccount(uid, email);
		authdb.close();
	}
	
	private void updateAccount(int uid, String email)
	{
		AuthDatabase authdb=new AuthDatabase(activity);
		authdb.updateAccount(uid, email);
		authdb.close();
	}
	
	private String getGoogleAccount()
	{
		Account[] account_list=AccountManager.get(activity).getAccountsByType("com.google");
		if (account_list.length>0)
		{
			return account_list[0].name;
		} else {
			return null;
		}
	}
	
	/**
	 * Builds a URL such as userUrl?UID=42&EMAIL=a@b&PLATFORM=1; when no email is stored it sends
	 * REMAIL with the Google account instead. A Result of 1 keeps the account and 2 replaces the
	 * stored uid with the server's UID. Any other Result returns false before coins or syncTime
	 * are touched. Any exception, for example a network failure or a missing JSON key, is logged
	 * and also gives false.
	 */
	private boolean syncByUid() {
		
		boolean ret=false;
		
		AuthDatabase authdb=new AuthDatabase(activity);
		int uid=authdb.getUserId();
		String email=authdb.getEmail();
		authdb.close();
		
		try {
			String uidurl=userUrl+"?UID="+uid;
			String requestURL;
			if (email!=null && !email.equals(""))
			{
				requestURL=uidurl+"&EMAIL="+email;
			} else {
				email=getGoogleAccount();
				requestURL=uidurl+"&REMAIL="+email;
			}
			
			requestURL+="&PLATFORM="+platform;
			
			JSONObject jsonobj=HttpRequester.getJson(requestURL);
			int result=jsonobj.getInt("Result");
			switch (result) 
			{
			case 1:
				break;
			case 2:
				int rauth_uid=jsonobj.getInt("UID");
				updateAccount(rauth_uid, email);
				break;
			default:
				return ret;
			}
			
			// The server balance always wins: local 80 against server 100 sets the row to 100.
			BillingDatabase billingdb=new BillingDatabase(activity);
			int serverCoins=jsonobj.getInt("Coins");
			int localCoins=billingdb.getCoins();
			if (serverCoins!=localCoins) {
				billingdb.setCoins(serverCoins);
			}
			
			billingdb.close();
			
			syncTime=jsonobj.getString("Synctime");
			
			ret=true;
			
		} catch (Exception e) {
			Logger.error("Sync by uid failed: "+e);
		}

		return ret;
	}
	
	/**
	 * Syncs when no account exists yet. With Result 1 it saves the returned UID together with the
	 * Google email, copies the server coin count into BillingDatabase and returns true. With 0, 2
	 * or any other code it stores nothing and returns false. The EMAIL parameter is left out when
	 * the device has no Google account.
	 */
	private boolean syncByEmail() {
		
		boolean ret=false;
		try {
			String email=getGoogleAccount();
			String emailurl=emailUrl;
			if (email!=null) {
				emailurl+="?EMAIL="+email;
			}
			emailurl+="&PLATFORM="+platform;
			
			String result=HttpRequester.getText(emailurl);
			JSONObject jsonobj=new JSONObject(result);
			
			int resultcode=jsonobj.getInt("Result");
			switch (resultcode)
			{
			case 0:
				break;
			case 1:
				int uid=jsonobj.getInt("UID");
				saveAccount(uid, email);
				BillingDatabase billingdb=new BillingDatabase(activity);
				int serverCoins=jsonobj.getInt("Coins");
				int localCoins=billingdb.getCoins();
				if (serverCoins!=localCoins) {
					billingdb.setCoins(serverCoins);
				}
				billingdb.close();
				ret=true;
			case 2:
				break;
			}
			
		} catch (Exception e) {
			Logger.error("Sync by email failed: "+e);
		}
		
		return ret;
	}
	
	public boolean isLoggedIn()
	{
		synchronized (stateLock) {
			if (state==STATE_OK)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * hasAccount chooses the path before the lock is taken. Each sync runs while holding authLock,
	 * so isAuthorized blocks until the sync finishes. The AuthedEvent reads the uid after the
	 * sync, so a uid saved or replaced by the server is the one reported, and 0 is reported when
	 * none was stored.
	 */
	public boolean authenticate(AssetLoader loader) {
		
		if (this.hasAccount()) {
			synchronized (authLock) {
				authorized=this.syncByUid();
			}
		} else {
			synchronized (authLock) {
				authorized=this.syncByEmail();
			}
		}
		
		loader.load(new AuthedEvent(authorized, this.getUserId()));
		
		return authorized;
	}
	
	/**
	 * On any failure it returns STATE_NONE and leaves the stored state as it was. Otherwise it
	 * stores the server's State and returns it; isLoggedIn compares that value with STATE_OK.
	 */
	public int fetchState()
	{
		int result=STATE_NONE;
		try {
			JSONObject jsonobj=HttpRequester.getJson(stateUrl);
			synchronized (stateLock) {
				state=jsonobj.getInt("State");
				result=state;
			}
		} catch (Exception e) {
			Logger.error("Fetch state failed: "+e);
		}
		return result;
	}
	
	public int getState()
	{
		synchronized (stateLock)
		{
			return state;
		}
	}
	
	/**
	 * Opens and closes its own AuthDatabase, so it reflects any account saved by a sync that has
	 * already finished.
	 */
	public boolean hasAccount()
	{
		AuthDatabase authdb=new AuthDatabase(activity);
		boolean ret=authdb.hasRecord();
		authdb.close();
		return ret;
	}
	
	public int getUserId()
	{
		AuthDatabase authdb=new AuthDatabase(activity);
		int uid=authdb.getUserId();
		authdb.close();
		return uid;
	}
	
	public boolean isAuthorized() {
		synchronized(authLock)
		{
			return authorized;
		}
	}
	
	/**
	 * Set only by a successful syncByUid; it stays null before that and after a sync by email.
	 */
	public String getSyncTime()
	{
		return syncTime;
	}
	
	public int getPlatform()
	{
		return platform;
	}

}
