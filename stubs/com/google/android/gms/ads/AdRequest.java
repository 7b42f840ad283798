// Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The no-fill error code that failed loads report. */
    static final int ERROR_CODE_NO_FILL = 3;

    /** Off by default; a test may set it so that every load fails with no fill. */
    public static boolean noFill;

    /** Delivers a load's result later on the main looper, never inside the call. */
    static void deliver(final AdListener listener, final Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                } else {
                    loaded.run();
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
