/*
 * Reacts to the select-all switch on the filter screen. Checking it adds every currently filtered
 * app's package to the selection, and unchecking clears the whole selection. Either way the label
 * text changes, the list redraws, the fragment is marked as changed and its summary is refreshed.
 */
package com.valtavo.lib.feature.filter;

import android.content.pm.ApplicationInfo;
import android.widget.CompoundButton;

import com.valtavo.lib.R;
import java.util.ArrayList;

public final class FilterSelectAllListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterFragment fragment;

    public FilterSelectAllListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.labelView.setText(fragment.getResources().getString(R.string.filter_deselect_all));
            FilterListAdapter adapter = fragment.adapter;
            // Only the shown applications are walked, so with an active search only the matching apps
            // are added.
            for (ApplicationInfo info : adapter.applications) {
                adapter.selection.getApps().add(info.packageName);
            }
            adapter.notifyDataSetChanged();
        } else {
            fragment.labelView.setText(fragment.getResources().getString(R.string.filter_select_all));
            FilterListAdapter adapter = fragment.adapter;
            // Clearing removes every selected package, including ones hidden by the current
            // search.
            adapter.selection.getApps().clear();
            adapter.notifyDataSetChanged();
        }

        // Setting this flag is what lets FilterSaveListener persist the selection on the next
        // save.
        fragment.filtersChanged = true;
        fragment.updateSummary();
    }
}
