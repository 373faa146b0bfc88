/*
 * Routes several unrelated callbacks for the history list through one class: the kind given at
 * construction picks which branch accept runs and what target must be. Kinds 0 to 2 act on a
 * HistoryListPresenterImpl for the subscribe, list and error events of a history load. Any other
 * kind sends that presenter's view to the dashboard. The native-ad callback instead treats target
 * as a HistoryListAdapter.NativeAdsViewHolder.
 */
package com.valtavo.lib.feature.historylist;

import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.valtavo.lib.data.pojo.HistoryItem;
import com.valtavo.lib.feature.dashboard.HistoryTimeFunction;
import com.valtavo.lib.util.NativeAdsHelper;

import io.reactivex.functions.Consumer;

import java.util.Comparator;
import java.util.List;

import org.reactivestreams.Subscription;

public final class HistoryListCallback implements Consumer, NativeAd.OnNativeAdLoadedListener {
    /**
     * Selects the branch of accept, and must match the type of target, since each branch casts
     * target without a check.
     */
    public final int kind;
    public final Object target;

    public HistoryListCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        Object obj2 = this.target;
        switch (kind) {
            case 0:
                HistoryListPresenterImpl historyListPresenterImpl = (HistoryListPresenterImpl) obj2;
                Subscription subscription = (Subscription) obj;
                // The subscription arrives before any data and is not used itself; the loading
                // indicator is set only while a view is attached.
                if (historyListPresenterImpl.hasView()) {
                    historyListPresenterImpl.view.setLoading(true);
                }
                return;
            case 1:
                HistoryListPresenterImpl historyListPresenterImpl2 = (HistoryListPresenterImpl) obj2;
                List list = (List) obj;
                if (historyListPresenterImpl2.hasView()) {
                    // List.sort needs API 24, so on older devices the list is shown in the order
                    // it arrived. On newer ones it is sorted in descending order of the long key
                    // from HistoryTimeFunction(1): keys 5, 9, 7 become 9, 7, 5.
                    if (!list.isEmpty() && Build.VERSION.SDK_INT >= 24) {
                        list.sort(Comparator.comparingLong(new HistoryTimeFunction(1)).reversed());
                    }
                    historyListPresenterImpl2.view.showHistory(list);
                    historyListPresenterImpl2.view.setLoading(false);
                    String str = "TAG";
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadHistoryList: ");
                    sb.append(list.size());
                    Log.w(str, sb.toString());
                    // The first server name is logged only for a non-empty list, since get(0)
                    // would throw on an empty one.
                    if (!list.isEmpty()) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("loadHistoryList: ");
                        sb2.append(((HistoryItem) list.get(0)).getServer().getName());
                        Log.w(str, sb2.toString());
                    }
                    return;
                }
                return;
            case 2:
                HistoryListPresenterImpl historyListPresenterImpl3 = (HistoryListPresenterImpl) obj2;
                Throwable th = (Throwable) obj;
                // On error the loading flag is cleared and then showLoading is called; nothing
                // happens while the view is detached.
                if (historyListPresenterImpl3.hasView()) {
                    historyListPresenterImpl3.view.setLoading(false);
                    historyListPresenterImpl3.view.showLoading();
                    return;
                }
                return;
            // This branch reads view without checking hasView, so it requires the presenter's view
            // to be attached.
            default:
                ((HistoryListPresenterImpl) obj2).view.openDashboard(null);
                return;
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Here target must be the view holder; the loaded ad is drawn into its adView.
        NativeAdsHelper.populateNativeAdView(nativeAd, ((HistoryListAdapter.NativeAdsViewHolder) this.target).adView);
    }
}
