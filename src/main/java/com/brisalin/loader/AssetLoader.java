/*
 * Keeps the activity only to post Runnables to its UI thread; GameActivity hands one to
 * authenticate from its sign-in thread.
 */
package com.brisalin.loader;

import android.app.Activity;

public class AssetLoader {

	private final Activity activity;

	public AssetLoader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Run the event on the activity's UI thread.
	 */
	public void load(Runnable event) {
		activity.runOnUiThread(event);
	}

}
