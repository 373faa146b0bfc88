/*
 * Load callback for a native ad that uses NativeAdsHelper to bind the ad into the adView of the
 * row it was created for. viewType 0 means the holder is a ServerListAdapter.NativeAdsViewHolder
 * and any other value means a GroupedServerListAdapter one. A mismatch throws ClassCastException when
 * the ad arrives.
 */
package com.valtavo.lib.feature.serverlist;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.valtavo.lib.util.NativeAdsHelper;

public final class NativeAdBinder implements NativeAd.OnNativeAdLoadedListener {

    public final int viewType;
    public final RecyclerView.ViewHolder holder;

    public NativeAdBinder(RecyclerView.ViewHolder holder, int viewType) {
        this.viewType = viewType;
        this.holder = holder;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        switch (this.viewType) {
            case 0: {
                NativeAdsHelper.populateNativeAdView(ad, ((ServerListAdapter.NativeAdsViewHolder)holder).adView);
                break;
            }
            default: {
                NativeAdsHelper.populateNativeAdView(ad, ((GroupedServerListAdapter.NativeAdsViewHolder)holder).adView);
                break;
            }
        }
    }
}
