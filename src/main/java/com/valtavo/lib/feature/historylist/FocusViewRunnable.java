/*
 * Requests focus for the item_layout view inside a row's item view. HistoryListAdapter posts this
 * runnable shortly after binding the first row, so that row must contain an item_layout view.
 */
package com.valtavo.lib.feature.historylist;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;

public final class FocusViewRunnable implements Runnable {
    public final RecyclerView.ViewHolder holder;

    public FocusViewRunnable(RecyclerView.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final void run() {
        holder.itemView.findViewById(R.id.item_layout).requestFocus();
    }
}
