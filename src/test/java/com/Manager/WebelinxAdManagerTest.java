/*
 * Drives the ad manager under Robolectric with a listener that records each callback. Ad results
 * are posted to the main looper, so each step idles the looper before it checks them. tearDown
 * clears the static no-fill switch and calls exitApp. Without that, the manager instance returned
 * by getInstance would carry over into the next test.
 */
package com.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valdario.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad manager's calls, with the ad stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WebelinxAdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener events in arrival order as text. Native ads are kept apart so the tests can check
     * their identity.
     */
    private final List<String> heard = new ArrayList<>();
    private final List<UnifiedNativeAd> natives = new ArrayList<>();

    @After
    public void tearDown() {
        // noFill is static, so a test that leaves it set would make every later test's loads fail.
        AdRequest.noFill = false;
        WebelinxAdManager.getInstance().exitApp();
    }

    private WebelinxAdManager manager(boolean withStartAd) {
        WebelinxAdManager manager = withStartAd ? new WebelinxAdManager(context, true) : new WebelinxAdManager(context);
        manager.setAdManagerListener(new WebelinxAdManager.AdManagerListener() {
            public void onInterstitialLoaded(String placement) { heard.add("loaded " + placement); }
            public void onInterstitialShow(String placement) { heard.add("show " + placement); }
            public void onInterstitialClose(String placement) { heard.add("close " + placement); }
            public void onBannerLoaded() { heard.add("banner loaded"); }
            public void onBannerFailedToLoad() { heard.add("banner failed"); }
            public void onBannerClicked() { heard.add("banner clicked"); }
            public void onNativeLoaded(UnifiedNativeAd ad) { natives.add(ad); }
            public void onNativeClicked() { heard.add("native clicked"); }
        });
        // Runs the load results that AdRequest.deliver posts, so the caller sees them already
        // reported.
        idle();
        return manager;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialsShowByEachPlacementsFireRate() {
        WebelinxAdManager manager = manager(true);
        assertEquals(List.of("loaded StartAd"), heard);
        assertTrue(manager.showStartAd());
        // Lets the posted show and close of the start ad arrive. The second showStartAd then finds
        // it already used.
        idle();
        assertFalse(manager.showStartAd());

        // placement 1 fires every second call, placement 0 every call, each counted on its own
        assertFalse(manager.showAd("1"));
        assertTrue(manager.showAd("1"));
        // Show and close are reported only once the looper runs, never inside showAd.
        idle();
        assertFalse(manager.showAd("1"));
        assertTrue(manager.showAd("0"));
        idle();
        assertEquals(List.of("loaded StartAd", "show StartAd", "close StartAd", "show 1", "close 1", "show 0", "close 0"), heard);
        // The fourth call to "1" fires again: the calls go false, true, false, true.
        assertTrue(manager.showAd("1"));
    }

    @Test
    public void aDueInterstitialNotLoadedFallsBackToTheUnityVideo() {
        // Every interstitial load now fails, so no placement ever has an ad loaded.
        AdRequest.noFill = true;
        WebelinxAdManager manager = manager(false);
        // UnityAds is not yet initialized here, so isReady is false and nothing shows.
        assertFalse(manager.showUnityAd());
        assertFalse(manager.showAd("0"));

        // Initializing Unity through the exit ad makes every Unity placement ready, so the due "0"
        // falls back to ExitAd.
        manager.loadUnityExitAd(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(manager.showAd("0"));
        idle();
        assertTrue(manager.showUnityAdReward());
        idle();
        // No "loaded" entries appear, because every interstitial load failed.
        assertEquals(List.of("show ExitAd", "close ExitAd", "show rewardedVideo", "close rewardedVideo"), heard);
    }

    @Test
    public void bannerAndNativeAdsReachTheListener() {
        WebelinxAdManager manager = manager(false);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdView.loadAd posts onAdLoaded, which reaches the listener on idle.
        manager.getBanner(activity);
        idle();
        assertEquals(List.of("banner loaded"), heard);

        UnifiedNativeAd cached = new UnifiedNativeAd();
        // The cached ad is handed out inside getNativeAd, with no idle needed.
        manager.receiveNativeForCache(cached);
        manager.getNativeAd();
        assertEquals(List.of(cached), natives);
        // With the cache used up, a new ad is loaded and arrives only after idle.
        manager.getNativeAd();
        idle();
        assertEquals(2, natives.size());
        assertNotSame(cached, natives.get(1));
    }

    @Test
    public void exitAppLetsTheNextScreenMakeANewManager() {
        WebelinxAdManager first = manager(false);
        // A second construction while one manager is registered leaves getInstance unchanged.
        new WebelinxAdManager(context);
        assertSame(first, WebelinxAdManager.getInstance());
        first.exitApp();
        WebelinxAdManager next = new WebelinxAdManager(context);
        assertNotSame(first, next);
        assertSame(next, WebelinxAdManager.getInstance());
    }
}
