/*
 * Operations the dashboard screen asks of its presenter: binding a view with a start server,
 * listing, selecting, pinging and favouring servers, and setting the protocol. It also covers
 * connecting (through the server config fetch), reconnecting and resetting the connection state,
 * registering the pro account and credentials, and refreshing ad settings and the server list.
 * Attach and detach come from the Presenter interface it extends.
 */
package com.valtavo.lib.feature.dashboard;

import androidx.fragment.app.FragmentActivity;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.Presenter;

public interface DashboardPresenter extends Presenter<DashboardView> {
    void attachViewWithStart(DashboardView dashboardView, String startIp);
    void setProtocol(int protocol);
    void connectSelectedServer();
    void refreshServers();
    void registerAccount(String activationCode, String email, String pack, Boolean register);
    void selectServer(Server server);
    void authenticate(String id, String license);
    void connectToLocalServer();
    void refreshSettingsIfStale();
    void resetView();
    void stopVpnStatus();
    void reconnect();
    void refreshFavorites();
    void observeRepository();
    void startObserving();
    void setPendingRegion(String region);
    void pingServers(boolean force);
    void toggleFavorite(Server server);
    void showProgress();
    void createApiService(FragmentActivity activity);
}
