/*
 * Click listener for the swipe action on a server row. It calls c(true, true) on the row's
 * SwipeLayout and then always reports a long click for the server, which the fragment's listeners
 * turn into a favorite toggle. The action code decides how the adapter and holder are read, so the
 * caller must pass matching types or the casts throw ClassCastException.
 */
package com.valtavo.lib.feature.serverlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;

public final class SwipeFavoriteClickListener implements View.OnClickListener {

    public final int action;
    public final RecyclerView.Adapter adapter;
    /**
     * Typed as Object because the default action passes a row View instead of a ViewHolder.
     */
    public final Object holder;
    public final Server server;


    public SwipeFavoriteClickListener(RecyclerView.Adapter adapter, Object holder, Server server, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
        this.server = server;
    }


    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                // Action 0 means the flat ServerListAdapter with its ServerListViewHolder; a
                // missing swipe layout is skipped.
                ServerListAdapter adapter = (ServerListAdapter) this.adapter;
                ServerListAdapter.ServerListViewHolder holder = (ServerListAdapter.ServerListViewHolder) this.holder;
                SwipeLayout layout = holder.swipeLayout;
                if (layout != null) {
                    layout.c(true, true);
                }
                adapter.listener.onItemLongClick(server);
                break;
            }
            case 1: {
                // Action 1 means the GroupedServerListAdapter with a ServerListOneViewHolder; a
                // missing swipe layout is skipped.
                GroupedServerListAdapter adapter = (GroupedServerListAdapter) this.adapter;
                GroupedServerListAdapter.ServerListOneViewHolder holder = (GroupedServerListAdapter.ServerListOneViewHolder) this.holder;
                SwipeLayout layout = holder.swipeLayout;
                if (layout != null) {
                    layout.c(true, true);
                }
                adapter.listener.onItemLongClick(server);
                break;
            }
            default: {
                GroupedServerListAdapter adapter = (GroupedServerListAdapter) this.adapter;
                View view = (View) this.holder;

                // For any other action the holder is a View, and the swipe layout is looked up by
                // item_swipe. A missing view or other failure is logged, so the long click below
                // is still delivered.
                try {
                    SwipeLayout swipeLayout = view.findViewById(R.id.item_swipe);
                    swipeLayout.c(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adapter.listener.onItemLongClick(server);

                break;
            }
        }
    }
}
