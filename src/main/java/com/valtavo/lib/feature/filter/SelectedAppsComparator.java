/*
 * Comparator that orders apps whose package is in the adapter's selection ahead of the rest.
 */
package com.valtavo.lib.feature.filter;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

/**
 * Orders selected apps before the apps that are not selected.
 */
public final class SelectedAppsComparator implements Comparator {
    public final FilterListAdapter adapter;

    public SelectedAppsComparator(FilterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object aInfo, Object bInfo) {
        // The arguments are swapped so that true sorts before false: a selected a against an
        // unselected b gives compare(false, true) = -1. Ties return 0, and Collections.sort is
        // stable, so each group keeps its prior order.
        return Boolean.compare(
                adapter.selection.getApps()
                        .contains(((ApplicationInfo) bInfo).packageName),
                adapter.selection.getApps()
                        .contains(((ApplicationInfo) aInfo).packageName));
    }
}
