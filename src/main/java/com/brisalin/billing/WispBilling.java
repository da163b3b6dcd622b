/*
 * A base class that connects a platform billing service to native code. Each public operation,
 * such as loadCoins, buyItem, purchaseCoins, useItem, loadItems or setCoins, starts a new thread
 * that runs one task against BillingDatabase. The tasks report back by calling enqueue from those
 * threads. dispatchEvents drains that queue on the calling thread and executes the events in the
 * order they arrived. setAuthenticator must run before updateBillingState, which reads the
 * authenticator's state.
 */
package com.brisalin.billing;

import android.app.Activity;

import com.brisalin.auth.Authenticator;

import java.util.LinkedList;
import java.util.Queue;

public abstract class WispBilling {
	
	/**
	 * Guards queuedEvents only; dispatchedEvents is touched only inside dispatchEvents.
	 */
	private Object lock=new Object();
	
	/**
	 * Events that have not been dispatched yet
	 */
	private Queue<BillingEvent> queuedEvents=new LinkedList<>();
	
	/**
	 * Events that are dispatched now
	 */
	private Queue<BillingEvent> dispatchedEvents=new LinkedList<>();
	
	protected Activity activity;
	
	protected Authenticator authenticator;
	
	public WispBilling(Activity activity)
	{
		this.activity=activity;
	}
	
	/**
	 * Called from the task threads; the event waits here until the next dispatchEvents call.
	 */
	void enqueue(BillingEvent event) {
		synchronized (lock) {
			queuedEvents.add(event);
		}
	}
	
	/**
	 * These methods are implemented in native code that is loaded at run time.
	 */
	protected native void initBilling();
	protected native void releaseBilling();
	protected native void enableBilling();
	protected native void disableBilling();
	protected native void cashItemPurchasable();
	protected native void eventFailed(int emsg);
	
	protected native void billingList(String[] serialNumbers,int[] quantities);
	protected native void purchased(String serialNumber,int quantity);
	protected native void refunded(String serialNumber);
	
	protected native void used(String serialNumber,int quantity);
	
	protected native void coinPossess(int quantity);
	protected native void coinCharged(int beforeCoins, int afterCoins);
	
	public void onReady()
	{
		
	}
	/**
	 * Set coins.
	 */
	public void setCoins(int quantity) {
		// Each call starts its own thread, so two calls made close together may reach the database
		// in either order.
		new Thread(new SetCoinsTask(this, quantity)).start();
	}
	public void onPause()
	{
		
	}
	public void onResume()
	{
		
	}
	public void onStop()
	{
		
	}
	public abstract void onDestroy();
	/**
	 * Called from setAuthenticator once the authenticator is set.
	 */
	public abstract void onAuthenticated(Authenticator authenticator);
	
	public abstract void onConsume(String serialNumber);
	
	public abstract void onItemPurchased(String serialNumber);
	
	/**
	 * Get an item's count based on its serial number.
	 */
	public abstract int getItemCount(String serialNumber);
	
	public abstract void onMessage(String json);
	
	/**
	 * Load coins 
	 */
	public void loadCoins()
	{
		new Thread(new ReadCoinsTask(this)).start();
	}
	
	/**
	 * Load items from db
	 */
	public void loadItems()
	{
		new Thread(new LoadItemsTask(this)).start();
	}
	
	/**
	 * Buy an item with coins
	 */
	public void buyItem(String itemSerialNumber, int quantity, int itemPrice, int coins, String transactionNumber)
	{
		new Thread(new BuyItemTask(this, itemPrice, quantity, transactionNumber, itemSerialNumber, coins)).start();
	}
	
	/**
	 * Purchase coins
	 */
	public void purchaseCoins(String productId, int quantity, int coins, String transactionNumber)
	{
		new Thread(new PurchaseCoinsTask(this, quantity, transactionNumber, coins)).start();
	}
	
	/**
	 * Use item
	 */
	public void useItem(String serialNumber, int quantity, String transactionNumber, boolean synced, String payload)
	{
		new Thread(new UseItemTask(this, serialNumber,quantity,transactionNumber,synced,payload)).start();
	}
	
	/**
	 * refresh purchases
	 */
	public void refreshPurchases(String serialNumber,String orderNumber,int price,long transactionTime,String signature)
	{
		new Thread(new LoadItemsTask(this)).start();
	}

	/**
	 * set billing state
	 */
	public void updateBillingState(boolean isBillingSupported) {
		// Billing is enabled only when the service supports it and the server state is STATE_OK;
		// before setAuthenticator has run, authenticator is still null.
		if (isBillingSupported==true && authenticator.getState()==Authenticator.STATE_OK) {
			enableBilling();
			cashItemPurchasable();
		} else {
			disableBilling();
		}
	}
	
	protected void notifyItemList(String[] itemIds, Integer[] itemQuantities) {
		this.enqueue(new NotifyItemListEvent(this, itemIds, itemQuantities));
	}
	
	/**
	 * Queues the event straight away on the caller's thread, without starting a background task.
	 */
	public void refundCoins(int begin) {
		this.enqueue(new RefundCoinsEvent(this,begin));
	}
	
	/**
	 * set authenticator of current billing
	 */
	public final void setAuthenticator(Authenticator authenticator)
	{
		// opening the database once makes sure its tables exist
		BillingDatabase db=new BillingDatabase(activity);
		db.close();
		this.authenticator=authenticator;
		this.onAuthenticated(authenticator);
	}

	public void dispatchEvents() {
		// take the queued events under the lock, run them outside it
		synchronized (lock) {
			dispatchedEvents.addAll(queuedEvents);
			queuedEvents.clear();
		}
		
		// Events queued during this loop wait for the next call. Because peek comes before poll,
		// an event stays at the head while it executes; if execute throws, it is still at the head
		// and runs again on the next dispatch.
		while (!dispatchedEvents.isEmpty()) {
		dispatchedEvents.peek().execute();
		dispatchedEvents.poll();
		}
	}
	
}
