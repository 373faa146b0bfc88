/*
 * Click listener for rows of the GroupedServerListAdapter that forwards its bound server to the
 * adapter's listener. Codes 0 and 2 both call onItemClick, while 1 and any other value call
 * onItemLongClick. The server and code are fixed when the listener is built, but the adapter's
 * listener is read at click time, so it must be set before the first click.
 */
package com.valtavo.lib.feature.serverlist;

import android.view.View;

import com.valtavo.lib.data.pojo.Server;

public final class ServerGroupClickListener implements View.OnClickListener {

    public final int action;
    public final GroupedServerListAdapter adapter;
    public final Server server;

    public ServerGroupClickListener(GroupedServerListAdapter adapter, Server server, int action) {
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
            case 1: {
                adapter.listener.onItemLongClick(server);
                break;
            }
            case 2: {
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
