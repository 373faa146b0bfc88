/*
 * Applies a search query to the app filter list by rebuilding the adapter's filtered list from its
 * full list. An empty query keeps every app. Any other query keeps only apps whose label, or
 * package name as a fallback, contains the query case-insensitively. It runs as a Runnable created
 * with the FilterFragment and reaches the adapter through it.
 */
package com.valtavo.lib.feature.filter;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;

public final class FilterSearchRunnable implements Runnable {
    public final FilterFragment fragment;
    public final CharSequence query;

    public FilterSearchRunnable(FilterFragment fragment, CharSequence query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        FilterListAdapter adapter = fragment.adapter;
        String text = String.valueOf(query);
        ArrayList filtered = adapter.applications;
        // The filtered list is cleared in place, so the adapter keeps rendering from the same list
        // instance.
        filtered.clear();
        ArrayList all = adapter.allApplications;
        if (text.isEmpty()) {
            filtered.clear();
            filtered.addAll(all);
            // Only the empty-query path re-sorts with selected apps first. Search results keep the
            // order of the full list.
            Collections.sort(adapter.applications, new SelectedAppsComparator(adapter));
            adapter.notifyDataSetChanged();
        } else {
            for (ApplicationInfo info : (ArrayList<ApplicationInfo>) all) {
                String label = "";
                if (info != null) {
                    Context context = adapter.context;
                    if (context != null) {
                        try {
                            // Any exception while loading the label is swallowed and leaves the
                            // label empty.
                            if (context.getPackageManager() != null && info.loadLabel(context.getPackageManager()) != null) {
                                label = info.loadLabel(context.getPackageManager()).toString();
                            }
                        } catch (Exception e) {
                            // the package name is used when the label cannot be loaded
                        }
                    }
                }
                // Apps without a readable label are matched on package name, so the query "chrome"
                // matches com.android.chrome.
                if (label.isEmpty()) {
                    label = info.packageName;
                }
                // Both sides are lower-cased with the default locale, so the query "MAP" matches a
                // label "Maps".
                if (label.toLowerCase().contains(text.toLowerCase())) {
                    filtered.add(info);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
