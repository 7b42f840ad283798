// Stand-in for Google Mobile Ads' UnifiedNativeAd (the ad service is not rebuilt here): an ad with no content.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
