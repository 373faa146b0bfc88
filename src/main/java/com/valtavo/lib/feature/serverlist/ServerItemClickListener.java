/*
 * Click listener for a ServerListAdapter row that forwards its bound server to the adapter's
 * listener: action 0 calls onItemClick and any other value calls onItemLongClick. The adapter's
 * listener is read at click time, so it must be set by then.
 */
package com.valtavo.lib.feature.serverlist;

import android.view.View;

import com.valtavo.lib.data.pojo.Server;

public final class ServerItemClickListener implements View.OnClickListener {

    public final int action;
    public final ServerListAdapter adapter;
    public final Server server;

    public ServerItemClickListener(ServerListAdapter adapter, Server server, int action) {
        this.action = action;
        this.adapter = adapter;
        this.server = server;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                adapter.listener.onItemClick(server);
                break;
            }

            default: {
                adapter.listener.onItemLongClick(server);
                break;
            }
        }
    }
}
