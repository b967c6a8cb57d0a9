/*
 * There is no onAdFailedToLoad here, unlike the real callback.
 */
package com.google.android.gms.ads.interstitial;

/**
 * Stand-in for the ad service's load callback (the ad service is not rebuilt here).
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
