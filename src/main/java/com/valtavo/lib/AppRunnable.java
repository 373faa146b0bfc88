/*
 * Runnable whose kind picks one of three jobs: loading an interstitial ad, loading a rewarded ad,
 * or setting App.lookupToken from the advertising ID. Ad load results go to the App.InterstitialReloadCallback and App.RewardedLoadCallback
 * callbacks.
 */
package com.valtavo.lib;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.valtavo.lib.pem.PemHeader;

public final class AppRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public AppRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (kind) {
            case 0:
                // An ad already held in App.interstitialAd is kept and no new load starts; load
                // exceptions are only printed.
                if (App.interstitialAd == null) {
                    try {
                        InterstitialAd.load(context, context.getResources().getString(R.string.ad_interstitial), new AdRequest.Builder().build(), new App.InterstitialReloadCallback());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                String version = App.configVersion;
                RewardedAd.load(context, context.getString(R.string.ad_reward), new AdRequest.Builder().build(), new App.RewardedLoadCallback(context));
                return;
            default:
                String appVersion = App.configVersion;
                // Requires context to be the App instance; any other context throws
                // ClassCastException outside the try block.
                App app = (App) context;
                app.getClass();
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(app);
                    // A null advertising ID is replaced by "1" before being passed to
                    // PemHeader.md5Hex; any exception leaves App.lookupToken unchanged.
                    App.lookupToken = PemHeader.md5Hex(advertisingIdInfo.getId() != null ? advertisingIdInfo.getId() : "1");
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
