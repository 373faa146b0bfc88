/*
 * Lets the user pick installed network-capable apps from a checkbox list, starting from the
 * package names stored in SettingPreferences and showing how many are selected. onViewCreated
 * finds the views, attaches the presenter and builds the adapter around the stored selection. It
 * then scans installed packages on a worker thread and hands control back to the UI thread through
 * FilterSortRunnable. Typing in the search box schedules a delayed FilterSearchRunnable.
 * FilterChangedListener sets filtersChanged and refreshes the summary whenever the adapter reports
 * a change.
 */
package com.valtavo.lib.feature.filter;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.FilteredApps;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FilterFragment extends BaseFragment implements FilterView {

    public TextView countView;
    public LinearLayout filterLayout;
    public TextView labelView;
    public CheckBox selectAllBox;
    public RecyclerView recyclerView;
    public FilterListAdapter adapter;
    public ProgressBar progressBar;
    public AppCompatEditText searchBox;
    /**
     * False until the adapter first reports a change, which keeps the summary dimmed until then.
     */
    public boolean filtersChanged;
    public Handler handler;
    /**
     * The most recently scheduled search, kept so the next keystroke can cancel it.
     */
    public Runnable pendingSearch;

    public Repository repository;
    public FilterPresenter presenter;
    public Context context;

    /**
     * Reads the adapter's selection, so the adapter must be built first. With 3 package names
     * selected, the count text is a bold 3 followed by the filter_apps string, at full opacity
     * once filters have changed and at 0.4 before.
     */
    public void updateSummary() {
        filterLayout.setAlpha(filtersChanged ? 1f : 0.4f);
        countView.setText(Html.fromHtml("<b>" + adapter.selection.getApps().size() + "</b> " + getResources().getString(R.string.filter_apps)));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countView = view.findViewById(R.id.filter_count_layout_count);
        labelView = view.findViewById(R.id.filter_count_layout_label);
        selectAllBox = view.findViewById(R.id.filter_apps_layout_select_all_box);
        recyclerView = view.findViewById(R.id.filter_apps_layout_list_recycler_view);
        filterLayout = view.findViewById(R.id.filter_count_layout);
        progressBar = view.findViewById(R.id.progressbar_search);
        searchBox = view.findViewById(R.id.filter_apps_layout_search_box);

        presenter.attachView(this);
        handler = new Handler();

        filterLayout.setOnClickListener(new FilterSaveListener(this));
        selectAllBox.setOnCheckedChangeListener(new FilterSelectAllListener(this));

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each keystroke cancels the pending search and schedules a new one 300 ms later,
                // so five letters typed quickly run a single search with the final text.
                handler.removeCallbacks(pendingSearch);
                pendingSearch = new FilterSearchRunnable(FilterFragment.this, charSequence);
                handler.postDelayed(pendingSearch, 300L);
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });

        // The saved selection is read through a new SettingPreferences built on the activity and a
        // Gson instance.
        SettingPreferences preferences = new SettingPreferences(getActivity(), new Gson());
        FragmentActivity activity = getActivity();
        FilteredApps filteredApps = preferences.getFilteredApps();
        adapter = new FilterListAdapter();
        adapter.applications = new ArrayList<>();
        adapter.allApplications = new ArrayList<>();
        adapter.selection = filteredApps;
        // A selection without an app set gets an empty set, so binding and updateSummary can call
        // contains and size on it.
        if (filteredApps.getApps() == null) {
            filteredApps.setApps(new HashSet<>());
        }
        adapter.context = activity;
        adapter.listener = new FilterChangedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Package scanning runs off the UI thread. The adapter is already attached, so the list
        // stays empty under the shown progress bar until the worker finishes.
        new Thread() {
            @Override
            public void run() {
                final FilterListAdapter filterAdapter = adapter;
                // The scan fills local lists; the adapter's lists are cleared and refilled on the
                // UI thread, so a rerun does not duplicate entries.
                final ArrayList<ApplicationInfo> applications = new ArrayList<>();
                final ArrayList<ApplicationInfo> allApplications = new ArrayList<>();
                Context appContext = filterAdapter.context;
                // Only installed apps that may use the network are listed
                List<ApplicationInfo> installedApplications = (appContext == null || appContext.getPackageManager() == null)
                        ? new ArrayList<>()
                        : appContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo app : installedApplications) {
                    // Apps with uid 0 are left out as well.
                    if (app != null && app.packageName != null && appContext != null && appContext.getPackageManager() != null
                            && appContext.getPackageManager().checkPermission(Manifest.permission.INTERNET, app.packageName) == PackageManager.PERMISSION_GRANTED
                            && app.uid != 0) {
                        applications.add(app);
                    }
                }
                if (appContext != null && appContext.getPackageManager() != null) {
                    try {
                        // If sorting by display name throws, the list keeps the order the package
                        // manager returned.
                        Collections.sort(applications, new ApplicationInfo.DisplayNameComparator(appContext.getPackageManager()));
                    } catch (Exception ignored) {
                    }
                }
                // allApplications receives the same filtered, sorted entries, held apart from
                // applications.
                allApplications.addAll(applications);
                // When the fragment has lost its activity by the time the scan ends, nothing is
                // posted back.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterAdapter.applications.clear();
                            filterAdapter.applications.addAll(applications);
                            filterAdapter.allApplications.clear();
                            filterAdapter.allApplications.addAll(allApplications);
                            new FilterSortRunnable(FilterFragment.this).run();
                        }
                    });
                }
            }
        }.start();

        updateSummary();
        filterLayout.setAlpha(filtersChanged ? 1f : 0.4f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // To close the keyboard
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
}
