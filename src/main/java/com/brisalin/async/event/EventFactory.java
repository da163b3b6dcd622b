/*
 * Turns an integer code plus a string argument into a ready-to-run AsyncEvent. The factory keeps
 * the activity, billing, HTTP, input and vibration collaborators it was built with, and passes to
 * each event only the ones that event needs, so callers supply just the code and the data. Every
 * case builds the class whose getCode returns that same number. Unknown codes are logged and give
 * null, so callers must check the result before running it.
 */
package com.brisalin.async.event;

import android.app.Activity;

import com.brisalin.async.AsyncEvent;
import com.brisalin.async.event.action.BuyItemAction;
import com.brisalin.async.event.action.LoadCoinsAction;
import com.brisalin.async.event.action.PurchaseCoinsAction;
import com.brisalin.async.event.action.RefreshPurchasesAction;
import com.brisalin.async.event.action.RefundCoinsAction;
import com.brisalin.async.event.action.UseItemAction;
import com.brisalin.async.event.action.ValidatePurchaseAction;
import com.brisalin.billing.WispBilling;
import com.brisalin.http.HttpRequester;
import com.brisalin.input.TextInputEventDispatcher;
import com.brisalin.log.Logger;
import com.brisalin.vibration.VibrationController;

public class EventFactory {

	private Activity activity;
	private WispBilling billing;
	private HttpRequester requester;
	private TextInputEventDispatcher inputDispatcher;
	
	private VibrationController vibrator;
	
	public EventFactory(Activity activity, WispBilling billing, HttpRequester requester, TextInputEventDispatcher inputDispatcher, VibrationController vibrator) {
		this.activity = activity;
		this.billing = billing;
		this.requester = requester;
		this.inputDispatcher = inputDispatcher;
		this.vibrator = vibrator;
	}

	/**
	 * For most cases the data string is passed through as is. For the refund and vibrate codes it
	 * is parsed with Integer.parseInt, so data such as "abc" throws NumberFormatException to the
	 * caller instead of reaching the default branch. Example: code -983040 with a URL gives a
	 * RequestEvent, which reports -983040 again.
	 */
	public AsyncEvent createEvent(int code, String data) {
		
		AsyncEvent event = null;
		
		switch(code) {
		case -16777215:
			event = new ValidatePurchaseAction(data, billing);
			break;
		case -16777214:
			event = new UseItemAction(data, billing);
			break;
		case -16777213:
			event = new BuyItemAction(data, billing);
			break;
		case -16777211:
			event = new RefreshPurchasesAction(billing);
			break;
		case -16777210:
			event = new PurchaseCoinsAction(data, billing);
			break;
		case -16777209:
			event = new LoadCoinsAction(billing);
			break;
		case -16777208:
			event = new RefundCoinsAction(Integer.parseInt(data), billing);
			break;
		case -917504:
			event = new ActivityEvent(activity);
			break;
		case -1048574:
			event = new InputDialogEvent(data, activity, inputDispatcher);
			break;
		case -983040:
			event = new RequestEvent(requester, data);
			break;
		case -1048575:
			event = new VibrateEvent(vibrator, Integer.parseInt(data));
			break;
		default:
			// The null result plus the log line is the only signal for an unrecognised code;
			// nothing is thrown.
			event = null;
			
			Logger.error("#Error " + code + " " + data);
			break;
		}
		
		return event;
		
	}

}
