/*
 * Stand-in for the next-generation Google Mobile Ads SDK: a rewarded ad (see FullScreenAd). Its
 * reward is one unit of type "reward", as no ad unit settings can be fetched; no reward server is
 * called with the verification options.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;

public final class RewardedAd extends FullScreenAd {
    private AdEventCallback adEventCallback;
    private ServerSideVerificationOptions verificationOptions;

    /** Loads a rewarded ad (the app calls it by its short name). */
    public static void a(AdRequest request, AdLoadCallback<RewardedAd> callback) {
        deliver(callback, new RewardedAd());
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setAdEventCallback(AdEventCallback callback) {
        adEventCallback = callback;
    }

    @Override
    protected AdEventCallback eventCallback() {
        return adEventCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(() -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
