/*
 * Handles dialog button clicks for two fragments, chosen by the action set at construction. Action
 * 0 treats the fragment as a DashboardFragment and grants a reward. Any other action treats it as
 * a SettingFragment and opens the system VPN settings. The fragment must match the expected type,
 * or the cast throws ClassCastException.
 */
package com.valtavo.lib.feature.dashboard;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.settings.SettingFragment;

public final class DashboardDialogClickListener implements DialogInterface.OnClickListener {
    public final int action; public final BaseFragment fragment;
    public DashboardDialogClickListener(BaseFragment baseFragment, int i) {action = i; fragment = baseFragment;}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action; BaseFragment fragment = this.fragment;

        switch (action) {
            case 0: {
                DashboardFragment dashboard = (DashboardFragment) fragment;
                dashboard.getClass();
                // Off television, with a loaded rewarded ad, the ad is shown, and the reward
                // arrives later through rewardListener.
                if (!App.isTelevision() && App.rewardedAd != null) {
                    App.rewardedAd.setFullScreenContentCallback(dashboard.rewardAdCallback);
                    App.rewardedAd.show(dashboard.getActivity(), dashboard.rewardListener);
                }
                else {
                    if (App.isTelevision()) {
                        // No rewarded ads here: show an interstitial and grant the reward directly
                        NavigationActivity navigationActivity = (NavigationActivity) dashboard.getActivity();
                        navigationActivity.getClass();
                        // Nothing is shown when no interstitial is loaded or the subscription
                        // status is 1; in that case a new load starts only when the status is not
                        // 1.
                        if (App.interstitialAd == null || 1 == navigationActivity.repository.getSubscriptionStatus()) {
                            if (1 != navigationActivity.repository.getSubscriptionStatus()) {
                                App.loadInterstitialAd(navigationActivity.getApplication());
                            }
                        } else {
                            long currentTimeMillis = System.currentTimeMillis();
                            try {
                                if (navigationActivity.shouldShowInterstitial()) {

                                    App.interstitialAd.show(navigationActivity);
                                    // lastAdShownTime is set only after show returns, so an
                                    // exception caught below leaves the previous time in place.
                                    App.lastAdShownTime = currentTimeMillis;
                                }
                            } catch (Exception ignored){}
                        }

                        // On television the reward is granted with a null RewardItem, whether or
                        // not an interstitial appeared.
                        dashboard.rewardListener.onUserEarnedReward(null);
                    } else {dialogInterface.dismiss();}
                }
                return;
            }
            default: {
                SettingFragment settingFragment = (SettingFragment) fragment;
                settingFragment.getClass();

                // The dialog is dismissed only if the settings screen starts; otherwise the error is
                // logged and the dialog stays open.
                try {Intent intent = new Intent("android.net.vpn.SETTINGS"); intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    settingFragment.startActivity(intent); dialogInterface.dismiss();
                } catch (Exception e) {e.printStackTrace();}
            }
        }
    }
}
