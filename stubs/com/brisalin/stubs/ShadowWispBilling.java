package com.brisalin.stubs;

import com.brisalin.billing.WispBilling;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of WispBilling's native methods: each call goes to the Engine.
 */
@Implements(WispBilling.class)
public class ShadowWispBilling {

	@Implementation
	protected void initBilling() {
		Engine.call("initBilling");
	}

	@Implementation
	protected void releaseBilling() {
		Engine.call("releaseBilling");
	}

	@Implementation
	protected void enableBilling() {
		Engine.call("enableBilling");
	}

	@Implementation
	protected void disableBilling() {
		Engine.call("disableBilling");
	}

	@Implementation
	protected void cashItemPurchasable() {
		Engine.call("cashItemPurchasable");
	}

	@Implementation
	protected void eventFailed(int emsg) {
		Engine.call("eventFailed", emsg);
	}

	@Implementation
	protected void billingList(String[] serialNumbers, int[] quantities) {
		Engine.call("billingList", serialNumbers, quantities);
	}

	@Implementation
	protected void purchased(String serialNumber, int quantity) {
		Engine.call("purchased", serialNumber, quantity);
	}

	@Implementation
	protected void refunded(String serialNumber) {
		Engine.call("refunded", serialNumber);
	}

	@Implementation
	protected void used(String serialNumber, int quantity) {
		Engine.call("used", serialNumber, quantity);
	}

	@Implementation
	protected void coinPossess(int quantity) {
		Engine.call("coinPossess", quantity);
	}

	@Implementation
	protected void coinCharged(int beforeCoins, int afterCoins) {
		Engine.call("coinCharged", beforeCoins, afterCoins);
	}
}
