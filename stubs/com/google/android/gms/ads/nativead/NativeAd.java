/*
 * Stand-in for the Google Mobile Ads SDK (classic): a loaded native ad. No ad service is reached,
 * so an ad carries no headline, body or icon.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        public Drawable getDrawable() {
            return null;
        }
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
    }
}
