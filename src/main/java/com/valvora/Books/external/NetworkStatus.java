package com.valvora.Books.external;

import android.content.Context;

import com.valvora.Books.util.Common;

/**
 * Whether the device is online, as Android's ConnectivityManager reports it (Common.isOnline): callers make one
 * with their Context, then ask NetworkStatus.getstatus().
 */
public class NetworkStatus {
	private static Context context;

	public NetworkStatus(Context context) {
		NetworkStatus.context = context.getApplicationContext();
	}

	public static boolean getstatus() {
		return context != null && Common.isOnline(context);
	}
}
