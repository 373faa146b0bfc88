/* Stand-in for the Google Mobile Ads SDK (classic): the base of the load callbacks of full-screen ads. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
