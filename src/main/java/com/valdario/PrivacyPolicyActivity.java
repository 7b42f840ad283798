/*
 * Shows the privacy policy screen with tappable links and sends back navigation through an ad
 * manager. A back press may show an interstitial ad, and the screen closes when that ad is
 * dismissed. Pausing and resuming toggle the manager's static inApp flag. The other ad callbacks
 * do nothing.
 */
package com.valdario;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.Manager.WebelinxAdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PrivacyPolicyActivity extends Activity implements WebelinxAdManager.AdManagerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        new WebelinxAdManager(this, false);
        // Registering as listener is what lets onInterstitialClose close this screen after a
        // back-press ad.
        if(WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        TextView txtLink = findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod lets links inside the text respond to taps.
        txtLink.setMovementMethod(LinkMovementMethod.getInstance());
        TextView txtLink2 = findViewById(R.id.txtPrivacyPolicyLink);
        txtLink2.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onBackPressed() {
        // If no manager exists or showAd returns false, the screen finishes now; otherwise
        // finishing waits for onInterstitialClose.
        if(WebelinxAdManager.getInstance() == null || !WebelinxAdManager.getInstance().showAd(getString(R.string.Back)))
            finish();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd ad) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onInterstitialLoaded(String tag) {

    }

    @Override
    public void onInterstitialShow(String tag) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // inApp is false while this screen is paused and true while it is resumed.
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
    }

    @Override
    public void onInterstitialClose(String tag) {
        // Finishes on any interstitial close, whatever its tag.
        finish();
    }
}
