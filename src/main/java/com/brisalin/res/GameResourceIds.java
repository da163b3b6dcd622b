package com.brisalin.res;

import com.brisalin.R;

public class GameResourceIds {

	/**
	 * The text field of the input dialog.
	 */
	public static final int LOADING_VIEW_ID = R.id.loading_view;

}
