/*
 * Runs the follow-up work after an ad callback. A type of 0 handles the connect ad (the
 * interstitial) and any other type handles the secondary ad (the rewarded one); in both cases the
 * shown ad is dropped and the next one is loaded.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.AppRunnable;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;

public final class AdCallbackRunnable implements Runnable {
    public final int type;
    public final DashboardFragment fragment;

    public AdCallbackRunnable(DashboardFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                App.interstitialAd = null;
                App.loadInterstitialAd(App.instance);
                DashboardFragment dashboardFragment = this.fragment;
                // The connection continues only if the fragment is still added and OpenVPN is the
                // protocol in use. Otherwise, only the ad reload happens.
                if (dashboardFragment.isAdded()) {
                    SettingPreferences settingPreferences = dashboardFragment.settingPreferences;
                    if (settingPreferences != null && settingPreferences.isOpenVpnProtocol()) {
                        DashboardPresenter dashboardPresenter = dashboardFragment.presenter;
                        if (dashboardPresenter != null) {
                            dashboardPresenter.connectSelectedServer();
                        }
                    }
                }
                return;
            default:
                App.rewardedAd = null;
                // The next ad loads with the fragment's context, whereas the connect ad loads with
                // App.instance.
                new AppRunnable(this.fragment.context, 1).run();
                return;
        }
    }
}
