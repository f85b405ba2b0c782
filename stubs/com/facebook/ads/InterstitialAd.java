/*
 * Stand-in for the Facebook Audience Network SDK's interstitial ad: a load never fills, so the
 * listener hears onError, the ad is never loaded and showing it shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /** No ad is ever requested, so neither argument is kept. */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No ad ever fills. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** There is nothing to show. */
    public void show() {
    }
}
