/*
 * Calls a presenter makes on the dashboard screen to show state: connection state, progress and
 * loading indicators, the chosen server, its name and IP, the server lists, and the protocol. It
 * also covers the timer, status texts, error messages, rate prompts, and pro and connect prompts.
 * Extending BaseView adds the generic loading and error calls, so an implementation must provide
 * both sets.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.base.BaseView;

import java.util.ArrayList;

public interface DashboardView extends BaseView {

    void setConnectionState(String config, boolean connected, boolean isReconnecting);
    void connectVpn(boolean connectPending, boolean fromStart);
    void showConnectDialog(boolean connectPending, boolean fromStart);
    void hideProgress();
    void showProgress();
    void showConnectProgress(boolean visible);
    void showServersLoading(boolean visible);
    void showServer(Server server);
    void showServerName(String name);
    void showServerIp(String ip);
    void showServerLists(ArrayList others, ArrayList favorites);
    void updateFavorites(ArrayList others, ArrayList favorites);
    void showProtocol(int protocol);
    void showStatus(Status status);
    void setProStatus(Boolean isPro);
    void showProDialog(Server server);
    void onProForbidden(Boolean register);
    void updateTimer(long timeLeft);
    void setStatusText(String text);
    void resetConnectionView();
    void showVpnConnected();
    void showVpnActiveMessage();
    void showError();
    void showServerNotFound();
    void showAccessDenied(Boolean denied);
    void showConfigError();
    void showRateDialog();
    void showRateUsScreen();

    // Presenter notices that this screen shows nothing more for: the server it shows already
    // changed with showServer.
    default void onServerAutoSelected() {}

    default void onFastestServerSelected() {}

    default void onAdSettingsLoaded() {}
}
