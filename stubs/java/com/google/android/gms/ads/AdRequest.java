// Stand-in for Google Mobile Ads (legacy API): an ad request. No ad server is reached; see InterstitialAd.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
