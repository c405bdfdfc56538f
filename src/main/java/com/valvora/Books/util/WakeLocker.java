/*
 * Keeps one shared wake lock that wakes the screen and keeps it on; acquire swaps in a fresh lock,
 * and release drops it and clears the field.
 */
package com.valvora.Books.util;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;


	@SuppressWarnings("deprecation")
	public static void acquire(Context context) {

		// Releasing first avoids leaving an earlier lock held.
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wakeLock.acquire();
	}

	public static void release() {

		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}

}
