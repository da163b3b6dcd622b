/*
 * Base of the events that call into the WispBilling they were built with.
 */
package com.brisalin.async.event.action;

import com.brisalin.async.AsyncEvent;
import com.brisalin.billing.WispBilling;

public abstract class BillingAction extends AsyncEvent {

	protected final WispBilling billing;

	public BillingAction(WispBilling billing) {
		this.billing = billing;
	}

}
