/*
 * Stand-in for the MoPub interstitial (com.mopub.mobileads.MoPubInterstitial), which is not
 * served. There is no ad server here, so no interstitial ever loads and isReady() stays false.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
