/*
 * Counts down on the main looper through a single tick runnable, which measures the time left
 * against an absolute deadline on the elapsedRealtime clock. Each tick either reports onTick and
 * posts itself again, or marks the countdown stopped and calls onFinish. start() and resume() both
 * go through runFor, which sets a new deadline. pause() saves the time left and cancels, so the
 * order must be pause, then resume. The running flag, shared by all methods, stops posts that are
 * no longer wanted.
 */
package com.dorririx;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer, with onTick and onFinish on the main looper,
 * that can also be paused and resumed from the time it had left; start() always runs the whole countdown.
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    /**
     * Time saved by pause() for resume(); set to 0 on finish, so resume() after finishing does
     * nothing.
     */
    private long millisLeft;
    private long stopTimeInFuture;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Drops a tick that was already queued when cancel() or pause() ran.
            if (!running) {
                return;
            }
            // With 1000 total and a 250 interval, ticks see about 1000, 750, 500 and 250 left, and
            // the next sees 0 or less and finishes.
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Cleared before onFinish so that onFinish may call start() again, which sets
                // running back to true.
                running = false;
                millisLeft = 0;
                onFinish();
            } else {
                onTick(left);
                // onTick may have called cancel() or pause(), and then no further tick is posted.
                if (running) {
                    // The min keeps the last wait from overshooting the deadline: with 100 left
                    // and a 250 interval, the wait is 100.
                    handler.postDelayed(this, Math.min(left, countDownInterval));
                }
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownTimer start() {
        runFor(millisInFuture);
        return this;
    }

    private void runFor(long millis) {
        // Removes any queued tick so a restart never leaves two chains of ticks.
        handler.removeCallbacks(tick);
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void pause() {
        if (running) {
            // Clamped at 0 in case the deadline passed before a tick could finish the countdown.
            millisLeft = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
            cancel();
        }
    }

    public void resume() {
        // The running check keeps a resume during a countdown from moving its deadline.
        if (!running && millisLeft > 0) {
            runFor(millisLeft);
        }
    }
}
