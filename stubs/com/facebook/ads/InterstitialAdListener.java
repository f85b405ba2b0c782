/*
 * Stand-in for the Facebook Audience Network SDK's interstitial listener, with the six calls in
 * the form the app implements them (onError, and a to e).
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    /** The ad has loaded. */
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
