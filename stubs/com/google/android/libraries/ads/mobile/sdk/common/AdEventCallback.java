/* Stand-in for the next-generation Google Mobile Ads SDK: the events of a full-screen ad being shown. */
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdEventCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
    }
}
