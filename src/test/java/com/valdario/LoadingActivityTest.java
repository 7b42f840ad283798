/*
 * Launches whatever activity the app's launch intent names, then drives the main looper clock. The
 * tests check that the splash hands over to MainActivity and finishes, either when the start ad
 * closes or, with no fill, when the countdown ends. They also check that pausing the activity
 * holds the countdowns back and that home opens only once.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher from the manifest runs to the home screen. `mvn -B test -Dtest=LoadingActivityTest` starts the app. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @After
    public void tearDown() {
        AdRequest.noFill = false;
        // Calls exitApp only when a manager is registered.
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().exitApp();
        }
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valdario");
        // The class comes from the manifest's launcher component, so the test follows whatever the
        // manifest declares.
        Class<Activity> cls = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Hands over to the home screen, which then opens as the host would start it. */
    private static void assertReachesHome(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Opening MainActivity with the handed-over intent checks that it starts from it.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void startAdLoadsIsShownAndItsCloseOpensHome() throws Exception {
        Activity splash = launch().get();
        assertTrue(splash instanceof LoadingActivity);
        // 100 ms is enough for the start ad's posted load, show and close to run.
        advance(100);
        assertReachesHome(splash);
    }

    @Test
    public void withNoAdHomeOpensWhenTheCountdownEnds() throws Exception {
        AdRequest.noFill = true;
        Activity splash = launch().get();
        // Back during loading does not leave the splash; its indicator is still shown at 3000 ms.
        splash.onBackPressed();
        advance(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        // With loading_time_ms L, the clock reaches 3000 + (L − 4000) = L − 1000, which is still
        // short. The next 1000 ms reaches L.
        advance(getLoadingTime(splash) - 4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        advance(1000);
        assertReachesHome(splash);
    }

    @Test
    public void countdownsPausedInOnPauseDoNotFinishWhilePausedAndHomeOpensOnce() throws Exception {
        AdRequest.noFill = true;
        ActivityController<Activity> controller = launch();
        Activity splash = controller.get();
        advance(1000);
        controller.pause();
        // Twice the loading time passes while paused, with no handover.
        advance(getLoadingTime(splash) * 2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        advance(1000);
        controller.pause();
        advance(getLoadingTime(splash) * 2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        // About 2000 ms already ran while resumed; L more covers the rest. The later null check
        // shows that home was started only once.
        advance(getLoadingTime(splash));
        assertReachesHome(splash);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static long getLoadingTime(Activity activity) {
        return activity.getResources().getInteger(R.integer.loading_time_ms);
    }
}
