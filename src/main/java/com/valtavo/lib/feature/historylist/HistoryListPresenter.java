/*
 * Presenter contract for the history screen. It adds server selection to the attach and detach
 * lifecycle of the base presenter.
 */
package com.valtavo.lib.feature.historylist;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.Presenter;

public interface HistoryListPresenter extends Presenter<HistoryListView> {
    void selectServer(Server server);
}
