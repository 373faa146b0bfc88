package com.valtavo.lib.view;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.serverlist.ServerListAdapter2;

/**
 * Pro list. A tap selects and closes; a long press calls onServerAction and leaves the dialog
 * open.
 */
class ServerListDialog$3 implements ServerListAdapter2.OnItemClickListener {
    public final ServerListDialog dialog;

    public ServerListDialog$3(ServerListDialog dialog) {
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
