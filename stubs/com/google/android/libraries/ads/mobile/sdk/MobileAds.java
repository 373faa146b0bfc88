/*
 * Stand-in for the next-generation Google Mobile Ads SDK: starting the SDK. No ad service is
 * reached, so initialisation completes at once, on the main thread.
 */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class MobileAds {
    /** Initialises the SDK (the app calls it by its short name). */
    public static void a(Context context, InitializationConfig config, OnAdapterInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onAdapterInitializationComplete);
    }
}
