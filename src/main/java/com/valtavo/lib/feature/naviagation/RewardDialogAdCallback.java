/*
 * Full-screen ad callback used after a rewarded ad in the pro-server dialog flow. On dismissal it
 * clears the shared rewarded ad and schedules another one. If the activity is still running, it
 * then opens a DashboardFragment for the chosen server.
 */
package com.valtavo.lib.feature.naviagation;

import android.os.Bundle;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.dashboard.DashboardFragment;

class RewardDialogAdCallback extends FullScreenContentCallback {
    public final RewardDialog dialog;
    public final Server server;

    public RewardDialogAdCallback(RewardDialog dialog, Server server) {
        this.dialog = dialog;
        this.server = server;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // With App.rewardedAd set to null, the dialog's reward request does nothing until a new ad
        // is loaded.
        App.rewardedAd = null;
        App.scheduleAdRetry(dialog.activity);
        NavigationActivity navigationActivity = dialog.activity;
        if (navigationActivity.isRunning) {
            Server server = this.server;
            // The server is recorded in App statics with a pending connect, and its IP is passed
            // to the fragment under argument_server_ip.
            App.selectedRegion = server.getIp();
            App.reconnectPending = true;
            App.selectedServer = server;
            String ip = server.getIp();
            Bundle bundle = new Bundle();
            bundle.putString("argument_server_ip", ip);
            DashboardFragment fragment = new DashboardFragment();
            fragment.setArguments(bundle);
            navigationActivity.replaceFragment(fragment);
            navigationActivity.titleView.setText(R.string.title_dashboard);
            navigationActivity.selectTab(navigationActivity.dashboardTab);
        }
        // Reset whether or not the dashboard was opened, so a later dismissal does nothing until
        // isRunning is set again.
        navigationActivity.isRunning = false;
    }
}
