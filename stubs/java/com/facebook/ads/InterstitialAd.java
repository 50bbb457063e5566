// Stand-in for Facebook Audience Network interstitial. The ad service is not rebuilt: every load is answered
// a moment later, on the main thread, with error 1001 "No Fill" through InterstitialAdListener.onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No Fill"));
                }
            }
        }, 1000);
    }

    /**
     * Shows nothing, unlike the Audience Network show(), which displays a loaded interstitial.
     */
    public void show() {
    }

    public void destroy() {
    }
}
