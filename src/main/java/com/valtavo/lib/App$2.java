/*
 * Interstitial load callback with no retry. Success caches the ad in App.interstitialAd with
 * App.fullScreenCallback attached, and failure only clears the cache, whereas App$1 also
 * reschedules.
 */
package com.valtavo.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class App$2 extends InterstitialAdLoadCallback {
    @Override
    public final void onAdLoaded(@NonNull InterstitialAd ad) {
        App.interstitialAd = ad;
        App.interstitialAd.setFullScreenContentCallback(App.fullScreenCallback);
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        App.interstitialAd = null;
    }

    public App$2() {}
}
