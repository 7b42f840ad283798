// Stand-in for Unity Ads (the ad service is not rebuilt here): once initialized every placement is ready,
// and show() reports start, then finish, later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static IUnityAdsListener listener;

    public static boolean isInitialized() {
        return listener != null;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean isReady(String placementId) {
        return isInitialized();
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener shown = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown.onUnityAdsStart(placementId);
                shown.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
