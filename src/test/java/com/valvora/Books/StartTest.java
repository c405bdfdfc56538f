/*
 * Starts the app from its launcher screen and checks that it reaches the home screen. StartTest
 * points the app's service URL at a local server, builds SplashActivity, and runs the main looper
 * for simulated time so the splash screen's delayed step fires. It then builds HomeActivity from
 * the intent the splash screen started and checks the bottom bar and the three tab layouts.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.standin.BackendStandIn;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the launcher screen waits, then opens the home screen with its tabs and bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so every activity built later already calls the
        // server that BackendStandIn starts at this URL.
        LektzService.BASE_URL = BackendStandIn.start();
    }

    @Test
    public void splashOpensHomeWithItsTabsAndBottomBar() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper through 10 seconds of simulated time. Any delayed launch the splash
        // screen posts within that window fires without the test really waiting.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity would return null if the splash screen had started nothing, so
        // this check also fails in that case.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Builds the home screen from the very intent the splash screen sent, so any extras it
        // carries reach HomeActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        BottomNavigationView bar = home.findViewById(R.id.bottom_view);
        // The bottom bar must hold exactly four menu items.
        assertEquals(4, bar.getMenu().size());
        assertNotNull(home.findViewById(R.id.store_linear));
        assertNotNull(home.findViewById(R.id.library_linear));
        assertNotNull(home.findViewById(R.id.connect_linear));
    }
}
