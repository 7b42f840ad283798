// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here):
// a load reports loaded later; show() of a loaded ad reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the library, fetches and displays nothing: loadAd later reports loaded, or no-fill under
 * AdRequest.noFill; show() reports opened, then closed, together.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.deliver(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                adListener.onAdFailedToLoad(errorCode);
            }
        }, new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
