/*
 * Calls a presenter makes on the dashboard screen to show state: connection status, progress and
 * loading indicators, the chosen server and server lists, and the protocol index. It also covers
 * the timer, the IP, status messages, and premium or rewarded-ad prompts. Extending BaseView adds
 * the generic loading and error calls, so an implementation must provide both sets.
 */
package com.valtavo.lib.feature.dashboard;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.base.BaseView;

import java.util.ArrayList;

public interface DashboardView extends BaseView {

    void setConnected(Boolean bool);
    void setAutoStart(boolean z);
    void hideProgress();
    void showProgress();
    void hideConnectButton();
    void showNoNetwork();
    void showSettings();
    void showSelectedServer(Server server);
    void showConnected();
    void showDisconnected();
    void showServerChoices(ArrayList arrayList, ArrayList arrayList2);
    void setProtocolIndex(int i);
    void showRewardAd();
    void updateTimer(long j);
    void setLoading(Boolean bool);
    void showError(String str);
    void setProgressVisible(boolean z);
    void showServerLists(ArrayList arrayList, ArrayList arrayList2);
    void updateStatus(Status status);
    void showStatusMessage(String str, boolean isReconnecting, boolean isPremium);
    void setButtonsEnabled(boolean enabled, boolean isPremium);
    void showPremiumPrompt();
    void showServer(Server server);
    void showIp(String ip);
}
