/*
 * Re-exports an id from the generated R class as a constant.
 */
package com.brisalin.res;

import com.brisalin.R;

public class GameResourceIds {

	/**
	 * The text field of the input dialog.
	 */
	public static final int INPUT_TEXT_ID = R.id.input_text;

}
