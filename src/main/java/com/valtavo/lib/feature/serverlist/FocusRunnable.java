/*
 * Runnable that requests focus on the item_bg view of a list row when it runs. Both branches of
 * the switch do the same thing, so viewType does not change the result. The row must contain an
 * item_bg view, or the call throws a NullPointerException.
 */
package com.valtavo.lib.feature.serverlist;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;

public final class FocusRunnable implements Runnable {

    public final int viewType;
    public final RecyclerView.ViewHolder holder;

    public FocusRunnable(RecyclerView.ViewHolder holder, int viewType) {
        this.viewType = viewType;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (this.viewType) {
            case 0: {
                holder.itemView.findViewById(R.id.item_bg).requestFocus();
                break;
            }
            default: {
                holder.itemView.findViewById(R.id.item_bg).requestFocus();
                break;
            }
        }
    }
}
