/*
 * Wraps the system vibrator, fetched once at construction; vibrate runs it for the given number of
 * milliseconds.
 */
package com.brisalin.vibration;

import android.content.Context;
import android.os.Vibrator;

public class VibrationController {

	private final Vibrator vibrator;

	public VibrationController(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate(int milliseconds) {
		vibrator.vibrate(milliseconds);
	}

}
