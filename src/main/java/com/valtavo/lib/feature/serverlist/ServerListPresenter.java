/*
 * Actions the server list screen sends to its presenter: setting or clearing the service filter,
 * choosing a server, and toggling a favorite.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.Presenter;

public interface ServerListPresenter extends Presenter<ServerListView> {
    void setFilter(String filter);

    void clearFilter();

    void selectServer(Server server);

    void toggleFavorite(Server server);
}
