/*
 * Event for code -917504; when run, it finishes the activity it was built with.
 */
package com.brisalin.async.event;

import android.app.Activity;

import com.brisalin.async.AsyncEvent;

public class ActivityEvent extends AsyncEvent {

	private final Activity activity;

	public ActivityEvent(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCode() {
		return -917504;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
