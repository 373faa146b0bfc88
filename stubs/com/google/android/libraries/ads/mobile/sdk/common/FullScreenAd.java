/*
 * Stand-in for the next-generation Google Mobile Ads SDK: the part that the stand-ins of the
 * rewarded and app open ads share. No ad service is reached: a load completes on the main thread
 * with an ad, and showing one reports it shown, then (for a rewarded ad) the reward, then
 * dismissed, each through the callback the app set.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected static <AdT> void deliver(AdLoadCallback<AdT> callback, AdT ad) {
        MAIN.post(() -> callback.onAdLoaded(ad));
    }

    protected abstract AdEventCallback eventCallback();

    /** Reports the show, runs whileShown (the reward), then reports the dismissal. */
    protected void present(Runnable whileShown) {
        MAIN.post(() -> {
            AdEventCallback callback = eventCallback();
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (whileShown != null) whileShown.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
