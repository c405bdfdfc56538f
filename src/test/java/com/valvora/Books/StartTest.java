/*
 * Checks app start under Robolectric: the launcher activity waits and then opens HomeActivity with
 * its bottom bar and sections, and a broadcast to ValvoraNotification posts a notification whose
 * tap reopens SplashActivity. startServer runs once for the class, before any test builds a
 * screen, and points LektzService.BASE_URL at the BackendStandIn server.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.ValvoraNotification;
import com.valvora.standin.BackendStandIn;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the launcher screen waits, then opens the home screen with its tabs and bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Every screen these tests build reaches the server through this address.
        LektzService.BASE_URL = BackendStandIn.start();
    }

    @Test
    public void splashOpensHomeWithItsTabsAndBottomBar() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper ten seconds forward runs the splash's delayed posts without
        // waiting in real time.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        BottomNavigationView bar = home.findViewById(R.id.bottom_view);
        // The bottom bar holds four items.
        assertEquals(4, bar.getMenu().size());
        assertNotNull(home.findViewById(R.id.store_linear));
        assertNotNull(home.findViewById(R.id.library_linear));
        assertNotNull(home.findViewById(R.id.connect_linear));
    }

    @Test
    public void tappingTheAppsNotificationOpensTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The notification is posted by the broadcast receiver, so the test sends it an explicit
        // broadcast.
        context.sendBroadcast(new Intent(context, ValvoraNotification.class));
        ShadowLooper.idleMainLooper();
        Notification shown = null;
        // Among all notifications posted, the last one titled with the app name is kept.
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (Common.app_name.equals(n.extras.getString(Notification.EXTRA_TITLE))) shown = n;
        }
        assertNotNull(shown);
        // Sending the PendingIntent starts its activity, which Robolectric records on the
        // application.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A non-null resolveActivity shows the target activity is declared, not just named in the
        // intent.
        assertNotNull(context.getPackageManager().resolveActivity(opened, 0));
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
