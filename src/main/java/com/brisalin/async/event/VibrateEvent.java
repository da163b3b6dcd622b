/*
 * Event for code -1048575; when run, it vibrates through VibrationController for the stored
 * milliseconds.
 */
package com.brisalin.async.event;

import com.brisalin.async.AsyncEvent;
import com.brisalin.vibration.VibrationController;

public class VibrateEvent extends AsyncEvent {

	private final VibrationController vibrator;
	/**
	 * Passed through unchanged; the request test expects data 40 to give 40 ms.
	 */
	private final int milliseconds;

	public VibrateEvent(VibrationController vibrator, int milliseconds) {
		this.vibrator = vibrator;
		this.milliseconds = milliseconds;
	}

	@Override
	public int getCode() {
		return -1048575;
	}

	@Override
	public void run() {
		vibrator.vibrate(milliseconds);
	}

}
