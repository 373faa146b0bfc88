/*
 * Re-sorts the adapter's filtered apps so selected ones come first, redraws the list, and hides
 * the fragment's progress bar if one is set. The runnable is created with the FilterFragment.
 */
package com.valtavo.lib.feature.filter;

import android.view.View;

import java.util.Collections;

public final class FilterSortRunnable implements Runnable {
    public final FilterFragment fragment;

    public FilterSortRunnable(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FilterListAdapter adapter = fragment.adapter;
        Collections.sort(adapter.applications, new SelectedAppsComparator(adapter));
        adapter.notifyDataSetChanged();

        // The null check lets the sort and redraw happen even when no progress bar is present.
        if (fragment.progressBar != null) {
            fragment.progressBar
                    .setVisibility(View.GONE);
        }
    }
}
