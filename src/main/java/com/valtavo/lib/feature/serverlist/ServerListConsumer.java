/*
 * Reacts to three stages of a server-list load on a ServerListPresenterImpl, picked by type. Type
 * 0 receives the Subscription and turns loading on. Type 1 receives the servers, stores them and
 * refreshes the list. Any other type receives the error and turns loading off before calling
 * showLoading. Each branch does nothing once the presenter has no view.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.data.pojo.Server;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.reactivestreams.Subscription;

public final class ServerListConsumer implements Consumer {
    private final ServerListPresenterImpl presenter;
    private final int type;

    public ServerListConsumer(ServerListPresenterImpl presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        if (type == 1) {
            List<Server> servers = (List<Server>) o;
            ServerListPresenterImpl serverListPresenterImpl = this.presenter;
            if (serverListPresenterImpl.hasView()) {
                // The list is stored before refreshList(true) runs, so the refresh happens with
                // the new servers already in place.
                serverListPresenterImpl.servers = servers;
                serverListPresenterImpl.refreshList(true);
                serverListPresenterImpl.view.setLoading(false);
            }
        } else if (type != 0) {
            Throwable e = (Throwable) o;
            ServerListPresenterImpl serverListPresenterImpl2 = this.presenter;
            if (serverListPresenterImpl2.hasView()) {
                serverListPresenterImpl2.view.setLoading(false);
                serverListPresenterImpl2.view.showLoading();
            }
        } else {
            Subscription subscription = (Subscription) o;
            ServerListPresenterImpl serverListPresenterImpl3 = this.presenter;
            if (serverListPresenterImpl3.hasView()) {
                serverListPresenterImpl3.view.setLoading(true);
            }
        }
    }
}
