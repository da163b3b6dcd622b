/*
 * Click listener for the input dialog: bind must be given the dialog's EditText before any click,
 * and onClick passes the outcome to native textInput.
 */
package com.brisalin.input;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Hands the input dialog's text to the engine: the text on Ok, null on Cancel.
 */
public class TextInputEventDispatcher implements DialogInterface.OnClickListener {

	/**
	 * Set by bind; the field is read only when a button is clicked.
	 */
	private EditText editText;

	public void bind(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button sends the text; the negative button, and any other button,
		// sends null.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			textInput(editText.getText().toString());
		} else {
			textInput(null);
		}
	}

	private native void textInput(String text);

}
