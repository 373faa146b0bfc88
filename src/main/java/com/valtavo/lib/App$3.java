/*
 * Rewarded ad load callback that drives App's retry delays. Success stores the ad and selects the
 * short 1 s delay. Failure clears the ad, selects the 15 s delay, increments App.retryCount and
 * asks App.scheduleAdRetry to post another attempt with the stored context.
 */
package com.valtavo.lib;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class App$3 extends RewardedAdLoadCallback {
    public final Context context;

    @Override
    public final void onAdLoaded(@NonNull RewardedAd ad) {
        App.rewardedAd = ad;
        App.retryWithLongDelay = false;
    }

    public App$3(Context context) {
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
        App.rewardedAd = null;
        // Retry logic with delays
        App.retryWithLongDelay = true;
        App.retryCount++;
        App.scheduleAdRetry(context);
    }
}
