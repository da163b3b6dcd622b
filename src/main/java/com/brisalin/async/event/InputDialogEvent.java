/*
 * Shows a modal text-entry dialog titled with the event's data string. The OK and Cancel buttons
 * both use one TextInputEventDispatcher as their click listener. After the dialog is shown, that
 * same dispatcher is given the dialog's EditText.
 */
package com.brisalin.async.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brisalin.async.AsyncEvent;
import com.brisalin.input.TextInputEventDispatcher;
import com.brisalin.res.GameResourceIds;
import com.brisalin.res.LayoutIds;

public class InputDialogEvent extends AsyncEvent {
	
	private final TextInputEventDispatcher inputDispatcher;
	
	private final Activity activity;
	private final String title;
	
	public InputDialogEvent(String title, Activity activity, TextInputEventDispatcher inputDispatcher) {
		this.activity = activity;
		this.inputDispatcher = inputDispatcher;
		this.title = title;
	}

	@Override
	public int getCode() {
		return -1048574;
	}

	@Override
	public void run() {
		// The layout is inflated without a parent, so it is attached only through setView on the
		// dialog.
		LinearLayout layout = (LinearLayout)View.inflate(activity, LayoutIds.INPUT_DIALOG, null);
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setView(layout)
				.setPositiveButton("Ok", inputDispatcher)
				.setNegativeButton("Cancel", inputDispatcher)
				.show();
		
		// The field is looked up in the inflated layout, which the shown dialog now displays, and
		// is bound to the same dispatcher that handles both buttons.
		EditText editText = layout.findViewById(GameResourceIds.INPUT_TEXT_ID);
		inputDispatcher.bind(editText);
	}

}
