/*
 * Callbacks the presenter uses to update the server list screen: the favorites and main lists,
 * loading state, server count, filter chips, and navigation to the dashboard or the reward dialog.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface ServerListView extends BaseView {
    void showPingServers(ArrayList<Server> servers);
    void showServers(List servers);
    void openDashboard(String selectedServerIp);
    void showServerDialog(Server server);
    void setLoading(boolean loading);
    void showServerCount(int count);
    void showFilterItems(ArrayList<String> items);
}
