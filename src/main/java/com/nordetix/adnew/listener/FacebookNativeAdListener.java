/*
 * Callbacks reporting whether a Facebook native ad loaded or failed.
 */
package com.nordetix.adnew.listener;

public interface FacebookNativeAdListener{
    void onAdLoaded();

    void onAdFailedToLoad();
}
