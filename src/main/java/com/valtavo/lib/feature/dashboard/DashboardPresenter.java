/*
 * Operations the dashboard screen asks of its presenter: binding a view, listing, selecting and
 * pinging servers, and setting the protocol mode. It also covers connecting and disconnecting the
 * VPN, saving the profile and credentials, and showing ads. Attach and detach come from the
 * Presenter interface it extends.
 */
package com.valtavo.lib.feature.dashboard;

import androidx.fragment.app.FragmentActivity;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.Presenter;

public interface DashboardPresenter extends Presenter<DashboardView> {
    void bindView(DashboardView dashboardView, String str);
    void setProtocolMode(int i);
    void connect();
    void loadServerList();
    void saveProfile(String str, String str2, String str3, Boolean bool);
    void selectServer(Server server);
    void setAutoConnect(boolean z);
    void saveCredentials(String str, String str2);
    void startVpn();
    void refreshStatus();
    void disconnect();
    void stopVpn();
    void showAds();
    void reconnect();
    void reloadData();
    void showMessage(String str);
    void pingServer(Server server);
    void onResume();
    void showRewardedAd(FragmentActivity fragmentActivity);
}
