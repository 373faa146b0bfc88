/*
 * Load callback for the interstitial requested by App.loadInterstitialAd. On success it caches the
 * ad in App.interstitialAd and attaches App.fullScreenCallback. On failure it clears the cache and
 * posts an AdLoader2 with code 0, built from the saved context, five seconds later; any
 * exception from posting is swallowed.
 */
package com.valtavo.lib;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class App$1 extends InterstitialAdLoadCallback {
    public final Context context;

    public App$1(ContextWrapper context) {
        this.context = context;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd ad) {
        App.interstitialAd = ad;
        App.interstitialAd.setFullScreenContentCallback(App.fullScreenCallback);
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        App.interstitialAd = null;
        try {
            new Handler().postDelayed(new AdLoader2(context, 0), 5000);
        } catch (Exception ignored) {}
    }
}
