/*
 * Draws a loaded native ad into its NativeAdView (server and history list ad rows, exit dialog).
 */
package com.valtavo.lib.util;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdsHelper {
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }
}
