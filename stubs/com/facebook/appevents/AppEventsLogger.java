/*
 * Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (the Facebook SDK needs an app id and talks to its servers, so it is not used here): app-activation events
 * would go to Facebook; without the provider nothing is sent.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /**
     * Sends nothing in this stub, whereas the SDK logs an app activation event.
     */
    public static void activateApp(Context context) {
    }
}
