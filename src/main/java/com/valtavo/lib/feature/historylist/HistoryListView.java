/*
 * View contract the history presenter calls: show the history list, toggle loading, open the
 * dashboard for a server IP, or open a server that is not free.
 */
package com.valtavo.lib.feature.historylist;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.BaseView;

import java.util.List;

public interface HistoryListView extends BaseView {

    void showHistory(List items);

    void openDashboard(String serverIp);

    void openServer(Server server);

    void setLoading(boolean loading);

}
