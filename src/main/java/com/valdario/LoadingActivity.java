/*
 * Runs a splash screen that plays a chain of view animations while a countdown waits for a start
 * interstitial from WebelinxAdManager. The account logo's enter animation is followed by its exit
 * and the app logo's entry, which in turn brings in the loading indicator. Each countdown tick
 * checks whether the start ad has loaded, with at least 3000 ms still to go, and then shows it.
 * When a countdown finishes without an ad shown, or when the interstitial closes, MainActivity is
 * opened and this activity finishes. Pausing stops the countdown, and resuming restarts it as a
 * second timer for the remaining time.
 */
package com.valdario;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.Manager.WebelinxAdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dorririx.CountDownTimer;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingActivity extends Activity implements WebelinxAdManager.AdManagerListener {

    AVLoadingIndicatorView avi;
    ImageView logoApp, logoAccount, bgApp;
    /**
     * loadingTime is the full configured duration; loadingTime2 tracks the time left on the first
     * timer, held at no less than 2000 ms, and is the length of the second timer.
     */
    long loadingTime, loadingTime2;
    CountDownTimer mCountDownTimer;
    Animation logoAppMoveUp, aviEnter, accountEnter, accountExit, logoEnter;
    /**
     * Set only by onInterstitialLoaded for the start-ad tag; timer ticks read it to decide whether
     * to show the ad.
     */
    boolean startAdLoaded;
    /**
     * Stays true until a countdown finishes and hands off to MainActivity; onResume uses it to
     * choose between restarting with a second timer and resuming the first.
     */
    boolean showAppStart = true;
    CountDownTimer mCountDownTimerSecond = null;

    /**
     * Set by onPause when the first timer was running, and cleared by showStartAd. This keeps the
     * first onResume after creation from touching the timers.
     */
    boolean resumeCounter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        Log.v("APP_START", "start_app");
        // The constructed manager is not kept here; the listener is attached through getInstance()
        // so loaded and closed interstitials come back to this activity.
        new WebelinxAdManager(getApplicationContext(), true);
        if(WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        startAdLoaded = false;
        // initLoading must run before startAnimation because it looks up the views that the
        // animations start on, and it also starts the countdown.
        initLoading();
        startAnimation();
    }

    private void startAnimation() {
        logoAppMoveUp = AnimationUtils.loadAnimation(this, R.anim.logo_move_up);
        logoAppMoveUp.setFillAfter(true);

        // All four animations are built before accountEnter starts, because the listeners created
        // here read the accountExit, logoEnter, logoAppMoveUp and aviEnter fields only when
        // earlier animations end.
        setAccountEnter();
        setAccountExit();
        setLogoEnter();
        setLoadingEnter();
        logoAccount.startAnimation(accountEnter);
        // The background fade runs on its own, alongside the logo chain, over fade_in_time
        // milliseconds.
        ObjectAnimator.ofFloat(bgApp, "alpha", 0f, 1f).setDuration(getResources().getInteger(R.integer.fade_in_time)).start();
    }

    private void setLoadingEnter() {
        // The direction comes from a string resource; any value other than top, bottom, left or
        // right falls back to the left-entry animation.
        switch (getString(R.string.loadingIndicatorEnter)){
            case "top":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.top_to_center);
                break;
            case "bottom":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.bottom_to_center);
                break;
            case "left":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
            case "right":
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
                break;
            default:
                aviEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
        }
        // Fill before and after keep the indicator at the animation's start and end transforms, so
        // it does not flash at its layout position.
        aviEnter.setFillBefore(true);
        aviEnter.setFillAfter(true);
    }

    private void setLogoEnter() {
        switch (getString(R.string.logoAppEnter)){
            case "top":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.top_to_center);
                break;
            case "bottom":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.bottom_to_center);
                break;
            case "left":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
            case "right":
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
                break;
            default:
                logoEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
        }
        logoEnter.setFillBefore(true);
        logoEnter.setFillAfter(true);
        logoEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second link of the chain: delay_2 ms after the app logo arrives, the indicator
                // is made visible and slides in while the logo moves up. The 500 ms ticks do
                // nothing.
                new CountDownTimer(getResources().getInteger(R.integer.delay_2), 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        avi.setVisibility(View.VISIBLE);
                        // Clearing the finished logoEnter, whose fill-after is set, lets
                        // logoAppMoveUp take over the view's transform.
                        logoApp.clearAnimation();
                        logoApp.startAnimation(logoAppMoveUp);
                        avi.show();
                        avi.startAnimation(aviEnter);
                        Log.v("APP_START", "start_move_up");
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setAccountExit() {
        switch (getString(R.string.accountExit)){
            case "top":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_top);
                break;
            case "bottom":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_bottom);
                break;
            case "left":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_left);
                break;
            case "right":
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_right);
                break;
            default:
                // An unknown direction exits to the right here, whereas the enter animations fall
                // back to the left.
                accountExit = AnimationUtils.loadAnimation(this, R.anim.center_to_right);
                break;
        }
        // Without fill-after, the account logo does not hold the exit animation's end transform
        // once it finishes.
        accountExit.setFillAfter(false);
    }

    private void setAccountEnter() {
        switch (getString(R.string.accountEnter)) {
            case "top":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.top_to_center);
                break;
            case "bottom":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.bottom_to_center);
                break;
            case "left":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
            case "right":
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
                break;
            default:
                accountEnter = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
                break;
        }
        accountEnter.setFillBefore(true);
        accountEnter.setFillAfter(true);
        accountEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // First link of the chain: delay_1 ms after the account logo arrives, it exits
                // while the app logo becomes visible and enters, which later fires logoEnter's
                // listener.
                new CountDownTimer(getResources().getInteger(R.integer.delay_1), 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        logoAccount.clearAnimation();
                        logoAccount.startAnimation(accountExit);
                        logoApp.setVisibility(View.VISIBLE);
                        logoApp.startAnimation(logoEnter);
                        Log.v("APP_START", "start_account");
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            WebelinxAdManager.inApp = true;

            // After a pause, the first timer is cancelled and replaced by a fresh timer of
            // loadingTime2 ms. For example, with loadingTime 8000 and a pause at 1200 ms left,
            // loadingTime2 is 2000, so the second timer runs 2000 ms.
            if (showAppStart && resumeCounter) {
                //start counter 2
                Log.e("TAG", "Second Counter Started");
                mCountDownTimer.cancel();
                startSecondTimer();
            } else {
                if (mCountDownTimer != null && resumeCounter) {
                    mCountDownTimer.resume();
                }
            }

        } catch (Exception e) {
        }
    }

    private void startSecondTimer() {
        mCountDownTimerSecond = new CountDownTimer(loadingTime2, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This test reduces to millisUntilFinished >= 3000, still measured against the
                // full loadingTime. A second timer of 2000 ms therefore never shows the ad from a
                // tick.
                if (loadingTime - millisUntilFinished <= loadingTime - 3000 && startAdLoaded) {
                    showStartAd();
                }
                // The indicator is hidden during roughly the last half second of the countdown.
                if (millisUntilFinished < 501)
                    avi.hide();
            }

            @Override
            public void onFinish() {
                // MainActivity is opened here only when showStartAd() returns false; otherwise
                // this method does nothing, and onInterstitialClose later opens MainActivity.
                if (WebelinxAdManager.getInstance() != null && !WebelinxAdManager.getInstance().showStartAd()) {
                    showAppStart = false;
                    mCountDownTimerSecond = null;
                    startMain();
                }
            }
        }.start();
    }

    private void initLoading() {
        showAppStart = true;
        loadingTime = getResources().getInteger(R.integer.loading_time_ms);
        loadingTime2 = loadingTime;
        avi = findViewById(R.id.avi);
        logoApp = findViewById(R.id.loading_logo_image);
        logoAccount = findViewById(R.id.loading_logo_account);
        bgApp = findViewById(R.id.bgApp);
        mCountDownTimer = new CountDownTimer(loadingTime, 250) {
            @Override
            public void onTick(long millisUntilFinished) {
                loadingTime2 = millisUntilFinished;
                // Worked case with loadingTime 8000: at 6000 ms left, 2000 <= 5000 holds and a
                // loaded ad is shown; at 2500 ms left, 5500 <= 5000 fails and no ad is shown.
                if (loadingTime - millisUntilFinished <= loadingTime - 3000 && startAdLoaded) {
                    showStartAd();
                }
                // The clamp means a restart after a late pause still gives the second timer at
                // least 2000 ms.
                if (loadingTime2 < 2000) {
                    loadingTime2 = 2000;
                }
                if (millisUntilFinished < 501)
                    avi.hide();
            }

            @Override
            public void onFinish() {
                Log.v("APP_START", "start_done");
                if (WebelinxAdManager.getInstance() != null && !WebelinxAdManager.getInstance().showStartAd()) {
                    showAppStart = false;
                    // Nulling the timer keeps onPause from pausing a finished countdown as the
                    // activity leaves.
                    mCountDownTimer = null;
                    startMain();
                }
            }
        }.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
        if(mCountDownTimer != null) {
            // resumeCounter is raised only when a first timer exists to be paused or replaced.
            mCountDownTimer.pause();
            resumeCounter = true;
        }
        // The second timer is cancelled rather than paused, because onResume builds a new one from
        // loadingTime2.
        if(mCountDownTimerSecond != null) {
            //onResume starts counter 2 anew
            mCountDownTimerSecond.cancel();
        }
    }

    private void startMain() {
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        // finish() removes the splash from the back stack, so back in MainActivity does not return
        // here.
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
        // The tag is compared without regard to case; loads for other interstitial tags leave the
        // flag unchanged.
        if(tag.equalsIgnoreCase(getString(R.string.StartAd))) {
            startAdLoaded = true;
        }
    }

    @Override
    public void onInterstitialShow(String tag) {

    }

    //show start ad
    private void showStartAd() {
        // Both timers are cancelled and nulled first, so no later tick calls this again and no
        // onFinish opens MainActivity behind the ad. Clearing resumeCounter keeps onResume from
        // restarting a countdown after the ad.
        if(WebelinxAdManager.getInstance() != null) {
            if(mCountDownTimer != null){
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            if(mCountDownTimerSecond != null) {
                mCountDownTimerSecond.cancel();
                mCountDownTimerSecond = null;
            }
            logoAccount.clearAnimation();
            logoApp.clearAnimation();
            avi.clearAnimation();
            avi.hide();
            resumeCounter = false;
            WebelinxAdManager.getInstance().showStartAd();
        }
    }

    @Override
    public void onInterstitialClose(String tag) {
        // Any interstitial close, whatever its tag, moves on to MainActivity.
        startMain();
    }
}
