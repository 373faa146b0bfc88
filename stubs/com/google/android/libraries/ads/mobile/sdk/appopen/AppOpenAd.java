/* Stand-in for the next-generation Google Mobile Ads SDK: an app open ad (see FullScreenAd). */
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAdEventCallback adEventCallback;

    /**
     * Unlike the SDK, asks no ad server and never fails.
     */
    public static void load(AdRequest request, AdLoadCallback<AppOpenAd> callback) {
        deliver(callback, new AppOpenAd());
    }

    public AppOpenAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(AppOpenAdEventCallback callback) {
        adEventCallback = callback;
    }

    @Override
    protected AdEventCallback eventCallback() {
        return adEventCallback;
    }

    /**
     * Ignores activity; nothing is drawn.
     */
    public void show(Activity activity) {
        present(null);
    }
}
