/*
 * Shows a timed loading overlay. The constructor sets the bar's range to the duration, makes the
 * container swallow clicks and starts a countdown that advances the bar on each tick. When the
 * countdown ends, hideLoading fills the bar, drops the click listener and hides the container. It
 * can also be called directly to dismiss the overlay sooner.
 */
package com.dorririx;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingHelper{
    public ProgressBar progressBar;
    int pStatus = 0;
    int loadingDuration = 3000;
    int loadingTick = 20;
    RelativeLayout loadingContainerR;
    CountDownTimer loadingTimer;

    public LoadingHelper(RelativeLayout loadingContainerR_, ProgressBar loadingProgressBar){
        loadingContainerR = loadingContainerR_;
        progressBar = loadingProgressBar;

        // If either view is null, no timer starts and the overlay is left untouched.
        if(progressBar != null && loadingContainerR != null){
            progressBar.setMax(loadingDuration);

            loadingContainerR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //we need this to prevent the user from clicking buttons and such
                }
            });
            loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {
                public void onTick(long millisUntilFinished) {
                    // Progress counts ticks received rather than reading millisUntilFinished, so
                    // any lag is covered by onFinish filling the bar.
                    pStatus += loadingTick;
                    if(pStatus <= loadingDuration){
                        if(progressBar!=null){
                            progressBar.setProgress(pStatus);
                        }

                    }
                }
                public void onFinish() {
                    hideLoading();
                }
            };
            loadingTimer.start();
        }
    }

    public void hideLoading(){
        if(progressBar!=null){
            progressBar.setProgress(loadingDuration);
        }
        if(loadingContainerR!=null){
            loadingContainerR.setOnClickListener(null);
            loadingContainerR.setVisibility(View.GONE);
        }
    }
}
