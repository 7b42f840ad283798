/*
 * Checks the loading overlay built on a container and a horizontal progress bar. Over about three
 * seconds of looper time the bar fills while the container takes clicks. After that the container
 * is gone and its click listener is removed. hideLoading ends the same way at once.
 */
package com.dorririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The loading overlay. */
@RunWith(RobolectricTestRunner.class)
public class LoadingHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RelativeLayout container = new RelativeLayout(context);
    /**
     * The horizontal style gives the bar a determinate progress value that the test can read.
     */
    private final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

    @Test
    public void fillsOverThreeSecondsWhileSwallowingClicksThenHides() {
        new LoadingHelper(container, bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(container.hasOnClickListeners());
        // At 1500 ms the bar is partway, strictly between 0 and its maximum.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());
        assertEquals(View.VISIBLE, container.getVisibility());
        // Brings the total to 3100 ms, past the end of the fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(3000, bar.getProgress());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(container.hasOnClickListeners());
    }

    @Test
    public void hideLoadingEndsItAtOnce() {
        new LoadingHelper(container, bar).hideLoading();
        // Ending early still leaves the bar full rather than where it stopped.
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(container.hasOnClickListeners());
    }
}
