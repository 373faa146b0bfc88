/*
 * Re-sorts the adapter's filtered apps so selected ones come first, redraws the list, and hides
 * the fragment's progress bar if one is set. The runnable is created with a FilterFragment$2
 * owner.
 */
package com.valtavo.lib.feature.filter;

import android.view.View;

import java.util.Collections;

public final class FilterSortRunnable implements Runnable {
    public final FilterFragment$2 owner;

    public FilterSortRunnable(FilterFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FilterListAdapter adapter = owner.fragment.adapter;
        Collections.sort(adapter.filteredApplications, new SelectedAppsComparator(adapter));
        adapter.notifyDataSetChanged();

        // The null check lets the sort and redraw happen even when no progress bar is present.
        if (owner.fragment.progressBar != null) {
            owner.fragment.progressBar
                    .setVisibility(View.GONE);
        }
    }
}
