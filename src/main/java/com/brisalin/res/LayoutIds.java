/*
 * Re-exports the input dialog's layout id from the generated R class.
 */
package com.brisalin.res;

import com.brisalin.R;

public class LayoutIds {

	public static final int INPUT_DIALOG = R.layout.input_dialog;

}
