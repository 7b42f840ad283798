/*
 * Checks that start() after a finish runs the full countdown again, not the 0 that finishing
 * leaves in millisLeft.
 */
package com.dorririx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    @Test
    public void startAfterFinishRunsTheWholeCountdownAgain() {
        final int[] finishes = new int[1];
        CountDownTimer timer = new CountDownTimer(1000, 250) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finishes[0]++;
            }
        }.start();
        // In 1000 ms the timer ticks and then reaches its deadline once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, finishes[0]);
        // start() ignores millisLeft, whereas resume() would do nothing here.
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only halfway through, so onFinish has not run a second time.
        assertEquals(1, finishes[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, finishes[0]);
    }
}
