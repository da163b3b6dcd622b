/*
 * Writes errors to the Android log under the tag Wisp, which the tests filter by.
 */
package com.brisalin.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "Wisp";

	public static void error(String message) {
		Log.e(TAG, message);
	}

}
