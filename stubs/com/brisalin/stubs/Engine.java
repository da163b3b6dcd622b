package com.brisalin.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisalin.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native engine (not rebuilt here). The shadows of the Java layer's native methods
 * call it: each call is printed as one line "name args" and kept for the tests. It also plays the
 * engine's frames: idling the main looper and calling dispatchEvents().
 */
public class Engine {

	private static final List<String> lines = new ArrayList<>();

	static void call(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			line.append(' ');
			if (arg instanceof int[]) {
				line.append(Arrays.toString((int[]) arg));
			} else if (arg instanceof Object[]) {
				line.append(Arrays.toString((Object[]) arg));
			} else {
				line.append(arg);
			}
		}
		System.out.println(line);
		synchronized (lines) {
			lines.add(line.toString());
		}
	}

	public static List<String> lines() {
		synchronized (lines) {
			return new ArrayList<>(lines);
		}
	}

	public static void clear() {
		synchronized (lines) {
			lines.clear();
		}
	}

	/**
	 * Plays frames for up to the given time, until the engine receives a call named in until
	 * (or any call when none is named); returns what it received.
	 */
	public static List<String> play(GameActivity activity, long millis, String... until) {
		// frames are counted: Robolectric's clock stands still in the instrumented com.brisalin packages
		for (long frame = 0; frame < millis / 10; frame++) {
			shadowOf(Looper.getMainLooper()).idle();
			activity.dispatchEvents();
			for (String line : lines()) {
				if (until.length == 0 || Arrays.asList(until).contains(line.split(" ")[0])) {
					return lines();
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		return lines();
	}

	/**
	 * Posts a request as the engine does and plays frames until the engine receives something.
	 */
	public static List<String> request(GameActivity activity, int code, String data) {
		clear();
		activity.postEvent(code, data);
		return play(activity, 2000);
	}
}
