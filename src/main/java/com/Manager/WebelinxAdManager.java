/*
 * Drives AdMob interstitials, banners and native ads plus Unity Ads videos through one
 * process-wide instance, reporting events to a single AdManagerListener. The first constructor
 * requests a start interstitial and builds the per-placement interstitials only once that ad loads
 * or fails; the second constructor builds them at once. showAd counts calls per placement against
 * fire rates read from resources and shows that placement's interstitial when the count reaches
 * its rate, falling back to a Unity video when the interstitial isn't loaded. Unity videos are
 * shown into the Activity stored by loadUnityExitAd, so that call must come first. exitApp clears
 * the static instance so a later constructor call can set up again.
 */
package com.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valdario.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class WebelinxAdManager
{

    /**
     * Routes Unity Ads callbacks to adManagerListener; created by both constructors, or by
     * loadUnityExitAd if still null.
     */
    private UnityAdsListener unityAdsListener;
    /**
     * Shared request reused for every per-placement interstitial load and for banners.
     */
    AdRequest adRequest;
    /**
     * Gate checked by showStartAd and showAd; both constructors set it true and nothing in this
     * class sets it false.
     */
    public static  boolean inApp;

    public void setAdManagerListener(AdManagerListener adManagerListener)
    {
        this.adManagerListener = adManagerListener;
    }

    private AdManagerListener adManagerListener;

    boolean homeScreenHasNative = false;

    public static WebelinxAdManager getInstance()
    {
        return instance;
    }
    /**
     * Set by the first constructor to run. Any later construction returns before touching fields,
     * so that new object stays empty and callers should go through getInstance.
     */
    public static WebelinxAdManager instance;

    Context mContext;

    /**
     * Native ads handed in by receiveNativeForCache and served oldest first by getNativeAd.
     */
    ArrayList<UnifiedNativeAd> arrayNativeAd;


    /**
     * Set only by loadUnityExitAd; both Unity show methods display into this Activity.
     */
    private Activity activityUnityAd;

    private AdView amBanner;

    private AdView adView;


    /**
     * One interstitial per entry of placementsAM, at the same index, built by initAllAds.
     */
    private List<InterstitialAd> amInterstitialAds;

    /**
     * Ad unit ids from R.array.interstitialArrayAM; the index is the placement number that showAd
     * receives as a string.
     */
    String[] placementsAM;

    /**
     * Parallel to placementsAM; each entry parses to the number of showAd calls per display for
     * that placement.
     */
    String[] fireRates;
    String[] placementsFB;

    /**
     * Calls to showAd per placement since the last time the rate was reached.
     */
    int[] fireRateCounter;

    /**
     * One flag for all placements: showAd reloads a missed ad only while this is false; a load
     * failure clears it and a close-triggered reload sets it.
     */
    boolean startedLoading = false;

    boolean fbFirstInter;
    boolean fbFirst;

    private InterstitialAd amStartInterstitialAd;

    /**
     * True from a per-placement show until that ad's onAdClosed; while true showAd returns false
     * without counting.
     */
    boolean interstitialIsShow = false;

    public WebelinxAdManager(Context mContext, boolean homeScreenHasNative)
    {
        // A second construction leaves every field of the new object unset.
        if(instance != null)
        {
            return;
        }

        adRequest = new AdRequest.Builder().build();

        this.instance = this;
        this.arrayNativeAd = new ArrayList<>();
        this.mContext = mContext;
        try
        {
            // MobileAds is initialized only when the AppID resource is non-empty and differs from
            // the literal default text; a missing resource is only logged.
            if(!"app_id_za_adMob".equalsIgnoreCase(mContext.getString(R.string.AdMobAppID)) && mContext.getString(R.string.AdMobAppID).length() > 0)
            {
                MobileAds.initialize(mContext, mContext.getString(R.string.AdMobAppID));
            }

        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }


            this.homeScreenHasNative = homeScreenHasNative;

            placementsAM = mContext.getResources().getStringArray(R.array.interstitialArrayAM);

            fireRates = mContext.getResources().getStringArray(R.array.fireRate);

            inApp = true;

            unityAdsListener = new UnityAdsListener();

            // The per-placement interstitials wait until this start ad loads or fails, since both
            // callbacks call initAllAds.
            loadAMStartInterstitial();

    }
    /**
     * Builds per-placement interstitials immediately and never creates the start interstitial, so
     * showStartAd then always returns false; MobileAds.initialize is not called here.
     */
    public WebelinxAdManager(Context mContext)
    {
        if(instance != null)
        {
            return;
        }

        adRequest = new AdRequest.Builder().build();

        this.instance = this;

        this.mContext = mContext;

        homeScreenHasNative = false;
        arrayNativeAd = new ArrayList<>();

        placementsAM = mContext.getResources().getStringArray(R.array.interstitialArrayAM);

        fireRates = mContext.getResources().getStringArray(R.array.fireRate);

        unityAdsListener = new UnityAdsListener();

        inApp = true;
        initAllAds();
    }

    /**
     * Creates the start interstitial once, reports its events under the StartAd name, then
     * requests it.
     */
    private void loadAMStartInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        if (amStartInterstitialAd == null)
        {
            amStartInterstitialAd = new InterstitialAd(mContext);
            amStartInterstitialAd.setAdUnitId(mContext.getString(R.string.startAM));

            amStartInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.v("INTERSTITIAL_START_AM", "Closed");
                    if(adManagerListener != null)
                    {
                        adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.StartAd));
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.v("INTERSTITIAL_START_AM", "Error: " + String.valueOf(errorCode));
                    // Failure still lets the per-placement ads start; isAllAdsInit makes a later
                    // repeat call a no-op.
                    initAllAds();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("INTERSTITIAL_START_AM", "Loaded");
                    if(adManagerListener != null )
                    {
                        adManagerListener.onInterstitialLoaded(mContext.getResources().getString(R.string.StartAd));
                    }
                    initAllAds();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if(adManagerListener != null )
                    {
                        Log.v("INTERSTITIAL_START_AM", "Opened");
                        adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.StartAd));
                    }
                    else
                    {
                        Log.v("INTERSTITIAL_START_AM", "Opened = null");

                    }
                }
            });
        }

        try
        {
            // Requests a load unless the ad reports being both loaded and loading; a
            // NoClassDefFoundError from the ads library is swallowed so startup continues.
            if(!amStartInterstitialAd.isLoaded() || !amStartInterstitialAd.isLoading())
            {
                amStartInterstitialAd.loadAd(adRequest);

            }
        }
        catch (NoClassDefFoundError ignored)
        {

        }
    }

    boolean isAllAdsInit = false;

    /**
     * Runs once, guarded by isAllAdsInit: for three placement ids it builds ads and zero counters
     * at indices 0, 1 and 2, then requests all of them.
     */
    void initAllAds()
    {
        if(!isAllAdsInit)
        {
            isAllAdsInit = true;

            amInterstitialAds = new ArrayList<>();

            fireRateCounter = new int[placementsAM.length];

            for(int i = 0; i < placementsAM.length; i++)
            {
                InterstitialAd ad = initAMInterstitial(placementsAM[i], i);
                amInterstitialAds.add(ad);
                fireRateCounter[i] = 0;
            }

            loadAds();
        }
    }


    void loadAds()
    {
        for(int i = 0; i < placementsAM.length; i++)
        {
            // Same either-or test as the start ad: a load is skipped only when both flags are
            // true.
            if(!amInterstitialAds.get(i).isLoaded() || !amInterstitialAds.get(i).isLoading())
            {
                amInterstitialAds.get(i).loadAd(adRequest);

            }
        }
    }



    /**
     * Returns true only when the start ad was loaded and show was called.
     */
    public boolean showStartAd()
    {
        if(inApp)
        {
            if(amStartInterstitialAd != null)
            {
                if(amStartInterstitialAd.isLoaded())
                {
                    amStartInterstitialAd.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The placement string must parse to an index within placementsAM; anything else throws.
     * Before initAllAds has run, a call only starts it and returns false without counting.
     */
    public boolean showAd(String placement)
    {
        if(inApp)
        {
            if(isAllAdsInit)
            {
               if(!interstitialIsShow)
               {
                   int rate = -1;
                   int placementInteger = -1;

                   placementInteger = Integer.parseInt(placement); // Current Position
                   fireRateCounter[placementInteger] ++;

                   rate = Integer.parseInt(fireRates[placementInteger]);

                   // With fireRates[1] = "3", calls one and two raise the counter to 1 and 2 and
                   // return false; the third matches, resets to 0 and tries to show. A rate of 0
                   // or below is never matched because the counter is at least 1 here.
                   if (rate == fireRateCounter[placementInteger])
                   {
                       fireRateCounter[placementInteger] = 0;
                       if (amInterstitialAds.get(placementInteger).isLoaded())
                       {
                           interstitialIsShow = true;
                           amInterstitialAds.get(placementInteger).show();
                           return true;
                       }
                       else
                       {
                           // The counter is already reset, so a miss here skips this turn; a
                           // reload is requested only if none is pending.
                           if(!startedLoading)
                           {
                               startedLoading = true;
                               amInterstitialAds.get(placementInteger).loadAd(adRequest);
                           }
                           // The result reflects whether the Unity default video was shown
                           // instead.
                           return showUnityAd();
                       }

                   }
               }
            }
            else
            {
                initAllAds();
            }
        }
        return false;
    }

    /**
     * Index i is captured so the callbacks report the placement as a string and reload the ad at
     * the same list position after it closes.
     */
    private InterstitialAd initAMInterstitial(String placementID, final int i)
    {
        InterstitialAd newInterstitial = new InterstitialAd(mContext);

        newInterstitial.setAdUnitId(placementID);


        newInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.v("INTERSTITIAL_AM", "Opened");
                if(adManagerListener != null)
                {
                    adManagerListener.onInterstitialShow(String.valueOf(i));
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("INTERSTITIAL_AM", "Loaded");

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                Log.v("INTERSTITIAL_AM", "Failed");
                // Clearing the shared flag lets the next missed showAd request a reload.
                startedLoading = false;

            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.v("INTERSTITIAL_AM", "Closed");
                interstitialIsShow = false;
                if(adManagerListener != null)
                {
                    adManagerListener.onInterstitialClose(String.valueOf(i));
                }
                // Requests the next ad after each close unless the ad is both loading and loaded.
                if(!amInterstitialAds.get(i).isLoading() || !amInterstitialAds.get(i).isLoaded())
                {
                    startedLoading = true;

                    amInterstitialAds.get(i).loadAd(adRequest);
                }
            }
        });
        return newInterstitial;
    }

    /**
     * Creates a fresh AdView on every call and overwrites adView; the callbacks call
     * adManagerListener without a null check, so the listener must be set before any banner event
     * arrives.
     */
    public AdView getBanner(Activity activity)
    {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(activity.getResources().getString(R.string.bannerAM));

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdClicked();
                Log.v("BANNER_AM", "Opened");
                adManagerListener.onBannerClicked();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.v("BANNER_AM", "Opened");
                adManagerListener.onBannerFailedToLoad();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("BANNER_AM", "Opened");
                adManagerListener.onBannerLoaded();
            }
        });
        // The shared request is rebuilt only if null; otherwise the same request instance is
        // reused.
        if(adRequest != null)
        {
            adView.loadAd(adRequest);
        }
        else
        {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        Log.v("BANNER", "Return Banner");

        return adView;
    }

    public void receiveNativeForCache(UnifiedNativeAd ad)
    {
        arrayNativeAd.add(ad);
    }

    /**
     * Serves the oldest cached ad synchronously when one exists. When the cache is empty, a new ad
     * is requested and delivered later through onNativeLoaded without entering the cache. The
     * listener must be set.
     */
    public void getNativeAd()
    {
        if(arrayNativeAd.isEmpty())
        {
            Log.v("NATIVE_ADMOB", "Empty Array");
            createNativeAd();
        }
        else
        {
            Log.v("NATIVE_ADMOB", "Get one Native Ad");
            adManagerListener.onNativeLoaded(arrayNativeAd.remove(0));
        }
    }

    /**
     * Each call builds a new AdLoader with the AdChoices icon at the top right; load failures are
     * only logged and produce no listener callback.
     */
    private void createNativeAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getString(R.string.nativeAM));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
            {
                adManagerListener.onNativeLoaded(unifiedNativeAd);
            }
        });

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdClicked()
            {
                super.onAdClicked();

                adManagerListener.onNativeClicked();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Log.v("NATIVE_ADMOB: ", String.valueOf(errorCode));
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores the Activity on every call but initializes Unity Ads only once, using the id in
     * R.string.exitUnity and this class's listener.
     */
    public void loadUnityExitAd(Activity activity)
    {
        activityUnityAd = activity;
        if(unityAdsListener == null)
        {
            unityAdsListener = new UnityAdsListener();
        }
        if(!UnityAds.isInitialized())
        {
            Log.v("UNITY_ADS", "isInitialized_Video");
            UnityAds.initialize(activityUnityAd, activityUnityAd.getResources().getString(R.string.exitUnity), unityAdsListener);
        }
    }

    public boolean showUnityAd()
    {
        // Returns false without showing when the default video placement isn't ready.
        if(UnityAds.isReady(mContext.getString(R.string.DefaultVideo)))
        {
            Log.v("UNITY_ADS", "isShow_Video");
            UnityAds.show(activityUnityAd,  mContext.getString(R.string.DefaultVideo));
            return true;
        }
        return false;
    }
    public boolean showUnityAdReward()
    {
        if(UnityAds.isReady(mContext.getString(R.string.RewardVideo)))
        {
            UnityAds.show(activityUnityAd,  mContext.getString(R.string.RewardVideo));
            return true;
        }
        return false;
    }

    /**
     * Only the static reference is cleared; the next constructor call then sets up a new instance.
     */
    public void exitApp()
    {
        instance = null;
    }

    /**
     * Maps Unity placement ids to listener events: the default video is reported under the ExitAd
     * name and the reward video under the RewardVideo name; other placements produce no callback.
     */
    private class UnityAdsListener implements IUnityAdsListener
    {

        @Override
        public void onUnityAdsReady(String s) {
            Log.v("UNITY_ADS", "Ready");
        }

        @Override
        public void onUnityAdsStart(String s) {
            if(adManagerListener != null)
            {
                Log.v("UNITY_ADS", "Start");
                if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.DefaultVideo)))
                {
                    adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.ExitAd));
                }
                else if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.RewardVideo)))
                {
                    adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.RewardVideo));

                }

            }
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
        {
            // A finish is reported as a close whatever the finish state, so a skipped reward video
            // looks the same as a completed one.
            if(adManagerListener != null)
            {
                if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.DefaultVideo)))
                {
                    Log.v("UNITY_ADS", "Finish DefaultVideo");
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.ExitAd));
                }
                else if (s.equalsIgnoreCase(mContext.getResources().getString(R.string.RewardVideo)))
                {
                    Log.v("UNITY_ADS", "Finish RewardedVideo");
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.RewardVideo));
                }
            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.v("UNITY_ADS", "Error: " + s);
        }
    }

    /**
     * Placement strings are the index as text for per-placement interstitials, or the StartAd,
     * ExitAd or RewardVideo resource strings.
     */
    public interface AdManagerListener
    {
        void onInterstitialLoaded(String placement);
        void onInterstitialShow(String placement);
        void onInterstitialClose(String placement);

        void onBannerLoaded();
        void onBannerFailedToLoad();
        void onBannerClicked();

        void onNativeLoaded(UnifiedNativeAd unifiedNativeAd);
        void onNativeClicked();

    }
}
