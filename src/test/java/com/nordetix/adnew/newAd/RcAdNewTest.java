/*
 * Checks that when the back interstitial is requested and Facebook has no fill, RcAdNew shows the
 * AdMob interstitial instead. The test plants an always-loaded InterstitialAd subclass in
 * RcAdNew's static adMobBackInterstitialAd field through reflection. The @After method clears that
 * static field again, so the planted ad does not carry over into other tests.
 */
package com.nordetix.adnew.newAd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RcAdNewTest {

    /** An AdMob interstitial that has an ad ready, which the stand-in never has. */
    static class FilledAdMobInterstitial extends InterstitialAd {
        /**
         * Set by show in place of displaying anything, so the test can see whether RcAdNew reached
         * this ad.
         */
        boolean shown;

        FilledAdMobInterstitial(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown = true;
        }
    }

    @After
    public void forgetTheFilledAd() throws Exception {
        Field backAd = RcAdNew.class.getDeclaredField("adMobBackInterstitialAd");
        backAd.setAccessible(true);
        // The field is static, so null is passed as the target object.
        backAd.set(null, null);
    }

    @Test
    public void facebookNoFillOnBackHandsOnToAdMob() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilledAdMobInterstitial adMob = new FilledAdMobInterstitial(activity);
        Field backAd = RcAdNew.class.getDeclaredField("adMobBackInterstitialAd");
        backAd.setAccessible(true);
        backAd.set(null, adMob);

        RcAdNew.getInstance(activity).initBackInterstitial(110);
        // The hand-off does not happen inside initBackInterstitial itself, so the ad has not been
        // shown yet.
        assertFalse(adMob.shown);
        // Running the main-looper tasks due within one second lets the hand-off complete and show
        // the AdMob ad.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(adMob.shown);
    }
}
