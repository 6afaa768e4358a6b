/*
 * Polls a condition, advancing Robolectric's paused main looper by 50 ms of fake time and sleeping
 * 10 ms of real time between tries, so both main-thread callbacks and background replies can
 * arrive; after 15 real seconds it fails with an AssertionError.
 */
package com.example.community;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Lets the main looper and the app's network threads run until a condition holds. */
public final class Wait {
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
