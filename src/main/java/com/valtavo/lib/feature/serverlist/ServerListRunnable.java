/*
 * Carries one of two deferred UI updates, picked by type. A nonzero type hands a server list from
 * a ServerListPresenterImpl to its view. Type 0 applies search text from a ServerListFragment to
 * its recycler adapters. Target and value are untyped, so the caller must pair each
 * type with matching objects, or the casts throw ClassCastException.
 */
package com.valtavo.lib.feature.serverlist;

import android.view.View;

import com.valtavo.lib.data.pojo.Server;

import java.util.List;

public final class ServerListRunnable implements Runnable {
    private final Object target;
    private final Object value;
    private final int type;

    public ServerListRunnable(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        if (type != 0) {
            ServerListPresenterImpl presenterImpl = (ServerListPresenterImpl) target;
            List<Server> servers = (List<Server>) value;
            // The view can detach between posting and running, so the list is dropped when no view
            // is attached.
            if (presenterImpl.hasView()) {
                presenterImpl.view.showServers(servers);
            }
        } else {
            ServerListFragment fragment = (ServerListFragment) target;
            CharSequence s = (CharSequence) value;
            // Each recycler is tested against both adapter classes, and only a matching adapter is
            // filtered. The text goes through String.valueOf, which turns a null sequence into
            // "null".
            if (fragment.serverRecyclerView.getAdapter() instanceof ServerListAdapter) {
                ((ServerListAdapter) fragment.serverRecyclerView.getAdapter()).filter(String.valueOf(s));
            }
            if (fragment.serverRecyclerView.getAdapter() instanceof GroupedServerListAdapter) {
                ((GroupedServerListAdapter) fragment.serverRecyclerView.getAdapter()).filter(String.valueOf(s));
            }
            if (fragment.pingRecyclerView.getAdapter() instanceof ServerListAdapter) {
                ((ServerListAdapter) fragment.pingRecyclerView.getAdapter()).filter(String.valueOf(s));
                fragment.favoritesHeader.setVisibility(fragment.pingRecyclerView.getAdapter().getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
