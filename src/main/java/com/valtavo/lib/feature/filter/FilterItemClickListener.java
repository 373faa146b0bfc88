/*
 * Click handler for one row of the app filter list. It uses the row checkbox's current state to
 * add or remove that app's package in the adapter's selection. It then tells the adapter's change
 * listener, if one is set, that the filter changed.
 */
package com.valtavo.lib.feature.filter;

import android.content.pm.ApplicationInfo;
import android.view.View;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterListAdapter adapter;
    public final FilterListAdapter.FilterListViewHolder holder;
    public final ApplicationInfo info;

    public FilterItemClickListener(
            FilterListAdapter adapter,
            FilterListAdapter.FilterListViewHolder holder,
            ApplicationInfo info
    ) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The current checkbox state decides the action, so the checkbox must already show the new
        // state when this runs.
        if (holder.checkBox.isChecked()) {
            // add package to selection
            adapter.selection.getApps().add(info.packageName);
        } else {
            // remove package from selection
            adapter.selection.getApps().remove(info.packageName);
        }

        FilterListAdapter.OnCahgesListener listener = adapter.listener;
        // The listener is optional: without one the selection still changes but nothing is
        // notified.
        if (listener != null) {
            listener.onFilterChanged();
        }
    }
}
