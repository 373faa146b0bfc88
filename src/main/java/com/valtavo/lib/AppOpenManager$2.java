/*
 * Load callback for AppOpenManager.loadAd. A loaded ad is cached in the manager's appOpenAd. A
 * failure does nothing, leaving appOpenAd null so the next loadAd call requests again.
 */
package com.valtavo.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenManager$2 extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd ad) {
        manager.appOpenAd = ad;
    }

    public AppOpenManager$2(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {}
}
