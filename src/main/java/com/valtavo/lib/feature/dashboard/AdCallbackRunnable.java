/*
 * Runs the follow-up work after an ad callback. A type of 0 handles the connect ad and any other
 * type handles the secondary ad; in both cases the shown ad is dropped and the next one is loaded.
 */
package com.valtavo.lib.feature.dashboard;

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;

public final class AdCallbackRunnable implements Runnable {
    public final int type;
    public final AdEventCallback callback;

    public AdCallbackRunnable(AdEventCallback adEventCallback, int type) {
        this.type = type;
        this.callback = adEventCallback;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                // The callback must be a DashboardFragment$4 when the type is 0, and a
                // DashboardFragment$7 otherwise; a mismatched pair throws ClassCastException.
                DashboardFragment$4 connectAdCallback = (DashboardFragment$4) this.callback;
                App.connectAd = null;
                App.loadConnectAd(App.instance);
                DashboardFragment dashboardFragment = connectAdCallback.fragment;
                // The connection continues only if the fragment is still added and OpenVPN is the
                // protocol in use. Otherwise, only the ad reload happens.
                if (dashboardFragment.isAdded()) {
                    SettingPreferences settingPreferences = dashboardFragment.settings;
                    if (settingPreferences != null && settingPreferences.isOpenVpnProtocol()) {
                        DashboardPresenter dashboardPresenter = dashboardFragment.presenter;
                        if (dashboardPresenter != null) {
                            dashboardPresenter.continueConnect();
                        }
                    }
                }
                return;
            default:
                DashboardFragment$7 secondaryAdCallback = (DashboardFragment$7) this.callback;
                App.secondaryAd = null;
                // The next ad loads with the fragment's context, whereas the connect ad loads with
                // App.instance.
                App.loadSecondaryAd(secondaryAdCallback.fragment.context);
                return;
        }
    }
}
