package com.valtavo.lib.view;

import android.view.View;

class ServerListDialog$4 implements Runnable {
    public final ServerListDialog dialog;

    public ServerListDialog$4(ServerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The main list is always filled.
        if (this.dialog.useProList) {
            this.dialog.proAdapter.rebuildCountries(this.dialog.servers, true);
        } else {
            this.dialog.serverAdapter.updateList(this.dialog.servers, true);
        }
        // A null recents list counts as empty. empty_list is hidden then and the recent adapter
        // stays unfilled. When recents exist it is shown.
        if (this.dialog.recentServers == null || this.dialog.recentServers.isEmpty()) {
            this.dialog.emptyView.setVisibility(View.GONE);
            return;
        }
        this.dialog.recentAdapter.updateList(this.dialog.recentServers, true);
        this.dialog.emptyView.setVisibility(View.VISIBLE);
    }
}
