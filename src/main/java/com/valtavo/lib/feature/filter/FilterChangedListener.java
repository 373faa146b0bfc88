/*
 * Adapter change callback that marks the fragment's filters as changed and redraws its selection
 * count and summary opacity.
 */
package com.valtavo.lib.feature.filter;

public final class FilterChangedListener implements FilterListAdapter.OnCahgesListener {
    public final FilterFragment fragment;

    @Override
    public void onFilterChanged() {
        this.fragment.filtersChanged = true;
        this.fragment.updateSummary();
    }

    public FilterChangedListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }
}
