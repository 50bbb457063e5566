// Stand-in for Smaato SOMA (legacy API) interstitial. The ad service is not rebuilt: every load is answered
// a moment later, on the main thread, with InterstitialAdListener.onFailedToLoadAd (no ad).
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;

public class Interstitial {

    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener adListener;

    public Interstitial(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onFailedToLoadAd();
                }
            }
        }, 1000);
    }

    /**
     * Always false here, unlike SOMA, where it turns true once an ad has loaded.
     */
    public boolean isInterstitialReady() {
        return false;
    }

    public void show() {
    }
}
