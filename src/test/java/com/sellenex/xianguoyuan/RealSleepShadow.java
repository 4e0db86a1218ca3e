package com.sellenex.xianguoyuan;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock, except that sleep on a background thread really waits, as on a device
 * (the product page's carousel thread sleeps between pages; the host's own sleep returns at once).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepShadow extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		// On the main thread the paused clock advances instead of waiting, so queued tasks keep
		// the host's timing.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// This restores the interrupt flag so the thread can still see it and stop.
			Thread.currentThread().interrupt();
		}
	}
}
