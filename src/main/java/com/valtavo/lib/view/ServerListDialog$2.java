package com.valtavo.lib.view;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.serverlist.ServerListAdapter;

/**
 * Main list (non-pro). A tap selects and closes; a long press calls onServerAction and leaves the
 * dialog open.
 */
class ServerListDialog$2 implements ServerListAdapter.OnItemClickListener {
    public final ServerListDialog dialog;

    public ServerListDialog$2(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(Server server) {
        this.dialog.onServerSelected(server);
        this.dialog.dismiss();
    }

    @Override
    public final void onItemLongClick(Server server) {
        this.dialog.onServerAction(server);
    }
}
