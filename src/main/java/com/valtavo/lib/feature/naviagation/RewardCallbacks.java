/*
 * Callbacks for the rewarded ad and the code-buy dialog: earning a reward marks the owning
 * NavigationActivity, and choosing code activation asks its presenter to open code entry.
 */
package com.valtavo.lib.feature.naviagation;

import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.valtavo.lib.App;
import com.valtavo.lib.dialog.CodeBuyDialog;
import com.valtavo.lib.view.ProSelectedDialog;

public final class RewardCallbacks implements CodeBuyDialog.CodeBuyListener, OnUserEarnedRewardListener, App.OnRewardedAdLoadedCallback
{
    /**
     * Must be a RewardDialog at run time, because both callbacks cast to it to reach the
     * activity; any other ProSelectedDialog would throw ClassCastException.
     */
    public final ProSelectedDialog dialog;

    public RewardCallbacks(ProSelectedDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onRewardEarned(RewardItem rewardItem)
    {
        ((RewardDialog) dialog).navigationActivity.rewardEarned = true;
    }

    @Override
    public void openCodeActivation()
    {
        ((RewardDialog) dialog).navigationActivity.presenter.onCodeEntryRequested();
    }
}
