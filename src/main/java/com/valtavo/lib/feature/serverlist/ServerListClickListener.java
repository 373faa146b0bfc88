/*
 * Handles two kinds of click on the server list screen, picked by the type given at construction.
 * Type 0 toggles the fragment's loadingView and flips contentView. Any other type clears the
 * filter adapter's query. The listener reads the fragment's fields directly, so those views and
 * the adapter must exist before a click arrives.
 */
package com.valtavo.lib.feature.serverlist;

import android.view.View;

public final class ServerListClickListener implements View.OnClickListener {
    private final ServerListFragment fragment;
    private final int type;

    public ServerListClickListener(ServerListFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // GONE counts as collapsed. The first click shows loadingView with contentView at
                // 180 degrees, and the next click hides it and puts the rotation back to 0.
                if (fragment.loadingView.getVisibility() == View.GONE) {
                    fragment.contentView.setRotation(180);
                    fragment.loadingView.setVisibility(View.VISIBLE);
                } else {
                    fragment.contentView.setRotation(0);
                    fragment.loadingView.setVisibility(View.GONE);
                }
                break;
            default: {
                // Clears the filter text and tells the listener about it.
                FilterListAdapter adapter = fragment.filterAdapter;
                adapter.query = "";
                // The adapter is redrawn before the listener runs, so the listener sees the empty
                // query already in place.
                adapter.notifyDataSetChanged();
                FilterListAdapter.OnFilterListener listener = adapter.listener;
                if (listener != null) {
                    listener.onFilterCleared();
                }
                break;
            }
        }
    }
}
