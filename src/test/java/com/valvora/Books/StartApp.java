package com.valvora.Books;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of starting the app as a user would: Robolectric plays the device. It finds the
 * launcher activity through the PackageManager, starts it, lets its timers run, follows the screens it
 * opens, and prints what each screen shows. It first starts the server stand-in (stubs/) on 127.0.0.1 and
 * points the app's server setting at it. Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        // Set before the run so the server address is already in place when Robolectric starts the
        // app's activities.
        System.setProperty("valvora.server", com.valvora.standin.BackendStandIn.start());
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when every test passed, so a calling script can tell a failed
        // run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher activity when several match, and throws when the package
        // declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Naming the class makes the intent explicit, so getComponent() in the loop is never null
        // for the first screen.
        Intent intent = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // At most three screens are followed. The walk ends early when a screen starts no
        // activity, because getNextStartedActivity() then gives null.
        for (int screen = 0; screen < 3 && intent != null; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Moves the main looper's clock 10 seconds ahead, so delayed posts such as a splash
            // timer fire before the screen is printed.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("== " + cls.getName());
            print(activity.getWindow().getDecorView(), "");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View v, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only positive ids are looked up. View.NO_ID (-1) and unset ids print no name.
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Ids made at run time have no resource entry. getResourceEntryName then throws
     * Resources.NotFoundException, a RuntimeException, and the view is printed without a name.
     */
    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
