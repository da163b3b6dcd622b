/*
 * Subclasses capture their values when created; execute later calls billing's matching method with
 * them.
 */
package com.brisalin.billing;

/**
 * A billing result waiting in the queue until the engine dispatches it.
 */
abstract class BillingEvent {

	final WispBilling billing;

	BillingEvent(WispBilling billing) {
		this.billing = billing;
	}

	abstract void execute();
}
