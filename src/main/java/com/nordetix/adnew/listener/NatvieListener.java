/*
 * Two no-argument callbacks signalling native ad loads, one for AdMob.
 */
package com.nordetix.adnew.listener;

public interface NatvieListener {
    void onNativeAdLoad();
    void onAdMobNativeAdLoad();
}
