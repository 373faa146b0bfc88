package com.valtavo.lib.feature.naviagation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.valtavo.lib.data.pojo.AdSettings;

import io.reactivex.functions.Consumer;

/**
 * A shared callback whose mode decides what target is. For accept, the target is a
 * NavigationPresenterImpl: mode 1 receives AdSettings and triggers checkBanner, and other modes
 * show a server count while the view is attached. For onUserEarnedReward, the target is a
 * RewardDialog whose activity is flagged as running.
 */
@SuppressWarnings("unchecked")
public final class RewardConsumer implements Consumer, OnUserEarnedRewardListener {
    public final int mode;
    public final Object target;

    public RewardConsumer(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        switch (mode){
            case 1:
                // The settings value itself is never read; its arrival alone triggers the banner
                // check.
                AdSettings settings = (AdSettings) o;
                ((NavigationPresenterImpl)target).checkBanner();
                break;
            case 2:
                Integer count = (Integer) o;
                if (((NavigationPresenterImpl)target).isViewAttached()) {
                    ((NavigationPresenterImpl)target).view.showServerCount(count);
                }
                break;
            default:
                // Modes other than 1 and 2 show the received value in the same way as mode 2.
                Integer max = (Integer) o;
                if (((NavigationPresenterImpl)target).isViewAttached()) {
                    ((NavigationPresenterImpl)target).view.showServerCount(max);
                }
        }

    }
    @Override
    public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        ((RewardDialog)target).activity.isRunning = true;
    }
}
