/* Stand-in for the Google Mobile Ads SDK (classic): a loaded native ad. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public void destroy() {
    }
}
