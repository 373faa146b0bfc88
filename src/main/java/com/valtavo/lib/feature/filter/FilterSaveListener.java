/*
 * Handles the save button on the app filter screen. When the fragment's filtersChanged flag is
 * set, it stores the adapter's selection as JSON and builds a newline-separated summary of every
 * app that is not selected. It then stores that summary as well and shows one of two toasts. On
 * Android N and later the summary is built with Collection.removeIf, forEach and streams, which
 * need API 24; older versions use explicit iteration. The fragment's adapter must already hold
 * allApplications and a selection when the click arrives.
 */
package com.valtavo.lib.feature.filter;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Saves the selected apps and a summary of the apps that are not selected.
 */
public final class FilterSaveListener implements View.OnClickListener {
    public final FilterFragment fragment;

    public FilterSaveListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String toastText;
        if (fragment.filtersChanged) {
            SettingPreferences prefs = new SettingPreferences(fragment.getActivity(), new Gson());
            SharedPreferences sharedPreferences = prefs.prefs;
            // commit() writes synchronously, so the JSON selection is on disk before the summary
            // is computed and saved.
            sharedPreferences.edit().putString("key_vpn_filter", prefs.gson.toJson(fragment.adapter.selection)).commit();
            // Works on a copy, so removing selected packages never alters the adapter's own list.
            ArrayList<ApplicationInfo> all = new ArrayList<>(fragment.adapter.allApplications);
            String summary;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Each selected package removes every matching entry. For example, 10 apps with 3
                // of them selected leave 7 for the summary.
                fragment.adapter.selection.getApps()
                        .forEach(s -> FilterUtils.removePackageMatches(all, new PackageNamePredicate(s)));
                summary = (String) all.stream()
                        .map(info -> info.packageName)
                        .collect(FilterUtils.joinLines());
            } else {
                // An explicit Iterator is needed here because removing from an ArrayList inside a
                // for-each loop throws ConcurrentModificationException.
                for (String packageName : fragment.adapter.selection.getApps()) {
                    Iterator<ApplicationInfo> appIterator = all.iterator();
                    while (appIterator.hasNext()) {
                        if (appIterator.next().packageName.equals(packageName)) {
                            // remove this package from the all apps object.
                            appIterator.remove();
                        }
                    }
                }
                StringBuilder builder = new StringBuilder();
                for (ApplicationInfo applicationInfo : all) {
                    builder.append(applicationInfo.packageName)
                            .append("\n");
                }

                // Every entry, including the last, ends with a newline. An empty remainder gives
                // an empty summary.
                summary = builder.toString();
            }
            sharedPreferences.edit().putString("key_vpn_filter_ss", summary).commit();

            // Check if our app is currently bypassed
            if (!fragment.adapter.selection.getApps()
                    .contains(sharedPreferences.getString("key_this_package", ""))) {
                // When the package stored under key_this_package is not in the selection,
                // key_package_off is reset to false. apply() writes it in the background.
                sharedPreferences.edit().putBoolean("key_package_off", false).apply();
            }

            toastText = fragment.getResources().getString(R.string.filter_saved);
        } else {
            // Nothing changed since the last save, so no preference is written and only the other
            // toast appears.
            toastText = fragment.getResources().getString(R.string.filter_nothing_changed);
        }

        Toast.makeText(fragment.getActivity(), toastText,
                Toast.LENGTH_SHORT).show();
    }
}
