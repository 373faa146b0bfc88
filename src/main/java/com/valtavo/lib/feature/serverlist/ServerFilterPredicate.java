/*
 * Predicate over Server objects that keeps a server only when its services list is null or does
 * not contain the presenter's filterQuery. Both type values give the same result.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.data.pojo.Server;

import java.util.function.Predicate;

public final class ServerFilterPredicate implements Predicate {
    private final ServerListPresenterImpl presenter;
    private final int type;

    public ServerFilterPredicate(ServerListPresenterImpl presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final boolean test(Object obj) {
        Server server = (Server) obj;
        if (this.type != 0) {
            // Example: with services ["a","b"] and filterQuery "b", this returns false and the
            // server is dropped. With null services the result is always true.
            if (server.getServices() != null && server.getServices().contains(presenter.filterQuery)) {
                return false;
            }
            return true;
        }
        if (server.getServices() != null && server.getServices().contains(presenter.filterQuery)) {
            return false;
        }
        return true;
    }
}
