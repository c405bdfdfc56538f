/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookSdk (the Facebook SDK needs an app id and talks to its servers, so it is not used here): keeps the application context that
 * sdkInitialize() gets (at start-up from FacebookInitProvider, as the SDK does) and hands it out.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null)
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        return applicationContext;
    }
}
