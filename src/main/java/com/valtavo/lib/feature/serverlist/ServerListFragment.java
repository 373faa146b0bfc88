/*
 * Shows the server list screen: it finds the views, builds three server adapters and a filter-chip
 * adapter, and hands user actions to the injected presenter, which fills them back through the
 * ServerListView methods. onCreateView must run first, because it finds the views and creates the
 * handler. onViewCreated then wires the adapters and the search box and attaches the presenter
 * last; onDestroyView detaches it. The presenter sends favorites to the ping list, and the rest go
 * to the flat or the country-grouped adapter, chosen by the same stored flag at setup and on every
 * update. Server taps are refused while App.isVpnActive is set.
 */
package com.valtavo.lib.feature.serverlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.settings.SettingPresenterImpl;
import com.valtavo.lib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ServerListFragment extends BaseFragment implements ServerListView, View.OnClickListener {

    public static final int NONE = 0;

    /**
     * Holds the servers the presenter sends through showPingServers and is shown in
     * pingRecyclerView.
     */
    public ServerListAdapter pingAdapter;
    public FilterListAdapter filterAdapter;
    /**
     * Only one of serverAdapter and groupedAdapter is attached to serverRecyclerView, picked by
     * the key_group_by_coutry flag, but both are always built and kept.
     */
    public ServerListAdapter serverAdapter;
    public GroupedServerListAdapter groupedAdapter;

    @Inject public Context context;
    @Inject public ServerListPresenter presenter;
    @Inject public Repository repository;

    public RecyclerView serverRecyclerView;
    public RecyclerView pingRecyclerView;
    public RecyclerView filterRecyclerView;
    public View favoritesHeader;
    public View loadingView;
    public View contentView;
    public ProgressBar progressBar;
    public AppCompatEditText searchEdit;
    public TextView countText;
    public View filterButton;
    public TextView clearFilterText;
    /**
     * Created in onCreateView and used only to delay search input, so clearing all of its
     * callbacks drops only pending searches.
     */
    public Handler handler;
    public boolean openedFromSettings;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_server_list, container, false);

        serverRecyclerView = view.findViewById(R.id.recyclerView);
        pingRecyclerView = view.findViewById(R.id.pingRecyclerView);
        filterRecyclerView = view.findViewById(R.id.filterRecyclerView);
        favoritesHeader = view.findViewById(R.id.emptyView);
        loadingView = view.findViewById(R.id.loadingView);
        contentView = view.findViewById(R.id.contentView);
        progressBar = view.findViewById(R.id.progressBar);
        searchEdit = view.findViewById(R.id.searchEdit);
        countText = view.findViewById(R.id.countText);

        filterButton = view.findViewById(R.id.filterButton);
        // The filter button and the clear-filter text share one listener class, told apart by the
        // code 0 or 1, and both call back into this fragment.
        filterButton.setOnClickListener(new ServerListClickListener(this, 0));

        clearFilterText = view.findViewById(R.id.clearFilterText);
        clearFilterText.setOnClickListener(new ServerListClickListener(this, 1));

        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here, so delayed search work runs on the UI thread.
        handler = new Handler();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();

        Gson gson = new Gson();
        SettingPreferences preferences = new SettingPreferences(activity, gson);

        filterAdapter = new FilterListAdapter();
        // Filter chips go straight to the presenter, which stores the query and rebuilds the
        // lists.
        filterAdapter.listener = new FilterListAdapter.OnFilterListener() {
            @Override
            public void onFilterSelected(String service) {
                presenter.setFilter(service);
            }

            @Override
            public void onFilterCleared() {
                presenter.clearFilter();
            }
        };

        SharedPreferences sharedPreferences = preferences.prefs;

        sharedPreferences.getBoolean("key_sort_by_ping", true);
        repository.getSubscriptionStatus();
        // All three adapters share the same click rules. A tap is refused while App.isVpnActive is
        // true; otherwise the presenter decides between the dashboard and the reward dialog. Only
        // after that is an interstitial requested, for servers that are not PRO. The cast and the
        // ad call are wrapped, so a failure is logged and the selection already made still stands.
        // A long press toggles the favorite.
        pingAdapter = new ServerListAdapter(new ServerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Server server) {
                if (App.isVpnActive){
                    showMessage(getActivity(), "Disconnect before select");
                    return;
                }

                presenter.selectServer(server);
                try {
                    if (server.getStatus()!= Status.PRO){
                        ((NavigationActivity)getActivity()).showInterstitialAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(Server server) {
                presenter.toggleFavorite(server);
            }
        }, DateUtils.isRecentTime(preferences.getPingTime()), preferences.getConnectServer(), false);

        sharedPreferences.getBoolean("key_sort_by_ping", true);
        repository.getSubscriptionStatus();
        serverAdapter = new ServerListAdapter(new ServerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Server server) {
                if (App.isVpnActive){
                    showMessage(getActivity(), "Disconnect before select");
                    return;
                }

                presenter.selectServer(server);
                try {
                    if (server.getStatus()!= Status.PRO){
                        ((NavigationActivity)getActivity()).showInterstitialAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(Server server) {
                presenter.toggleFavorite(server);
            }
        }, DateUtils.isRecentTime(preferences.getPingTime()), preferences.getConnectServer(), false);

        // The grouped adapter also gets a flag that is true only when the subscription status
        // equals 1.
        groupedAdapter = new GroupedServerListAdapter(new GroupedServerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Server server) {
                if (App.isVpnActive){
                    showMessage(getActivity(), "Disconnect before select");
                    return;
                }

                presenter.selectServer(server);
                try {
                    if (server.getStatus()!= Status.PRO){
                        ((NavigationActivity)getActivity()).showInterstitialAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(Server server) {
                presenter.toggleFavorite(server);
            }
        }, DateUtils.isRecentTime(preferences.getPingTime()), preferences.getConnectServer(), false, repository.getSubscriptionStatus() == 1);

        filterRecyclerView.setAdapter(filterAdapter);

        pingRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        pingRecyclerView.setAdapter(pingAdapter);

        serverRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The grouping flag is read once here. showServers rereads the same key, so both key
        // strings must stay identical for data to reach the adapter that is attached.
        serverRecyclerView.setAdapter(sharedPreferences.getBoolean("key_group_by_coutry", false) ? groupedAdapter : serverAdapter);


        // On a television, or when the layout has no search box, no watcher is added, and a search
        // box that is present is hidden.
        if (!App.isTelevision() && searchEdit != null) {
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // Debounce search input
                    handler.removeCallbacksAndMessages(null);
                    // Example: two characters typed 100 ms apart cancel the first post, so only
                    // one search runs, 300 ms after the second.
                    handler.postDelayed(new ServerListRunnable(0, ServerListFragment.this, s), 300);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            if (searchEdit != null) {
                searchEdit.setVisibility(View.GONE);
            }
        }

        getActivity();
        // Attaching comes last because attachView starts the server fetch, and its callbacks use
        // the adapters and views set up above.
        presenter.attachView(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        // After detach, the presenter's hasView checks fail, so later results are not pushed into
        // destroyed views.
        presenter.detachView();
    }

    @Override
    public void showPingServers(ArrayList<Server> servers) {
        // The presenter posts some updates with a delay, so the fragment may already be detached
        // when they arrive.
        if (getActivity() == null) {
            return;
        }
        favoritesHeader.setVisibility(servers.isEmpty() ? View.GONE : View.VISIBLE);
        pingAdapter.updateList(servers, true);
    }

    @Override
    public void showServers(List servers) {
        if (getActivity() == null) {
            return;
        }
        // The grouping flag is reread on each update: grouped mode rebuilds the country sections
        // from the raw list, and flat mode replaces the list.
        SettingPreferences preferences = new SettingPreferences(getActivity(), new Gson());
        if (preferences.prefs.getBoolean("key_group_by_coutry", false)) {
            groupedAdapter.rebuildCountries(servers, true);
        } else {
            serverAdapter.updateList(servers, true);
        }
    }

    @Override
    public void showLoading() {
        showMessageRes(getActivity(), R.string.message_loading);
    }

    @Override
    public void openDashboard(String selectedServerIp) {
        // Assumes the host is NavigationActivity; the selected IP reaches the dashboard in the
        // argument_server_ip bundle entry.
        NavigationActivity navigationActivity = ((NavigationActivity)getActivity());
        // Opened from the settings' default-server row: the pick (App.selectedServer) is also
        // stored as the default server, as the settings presenter's selectServer stores it.
        if (openedFromSettings)
            new SettingPresenterImpl(repository, new SettingPreferences(navigationActivity, new Gson()), new Preferences(navigationActivity)).selectServer(App.selectedServer);
        Bundle bundle = new Bundle();
        bundle.putString("argument_server_ip", selectedServerIp);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(bundle);
        navigationActivity.replaceFragment(fragment);
        navigationActivity.titleView.setText(R.string.title_dashboard);
        navigationActivity.selectTab(navigationActivity.dashboardTab);
    }

    @Override
    public void showServerDialog(Server server) {
        ((NavigationActivity)getActivity()).showRewardDialog(server);
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the list's space in the layout while the spinner shows, so nothing
        // shifts when loading ends.
        serverRecyclerView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showServerCount(int count) {
        // The presenter passes 0 when no filter is active and 1 when one is. A 0 hides the
        // clear-filter text and grays the count; any other value shows the text and a white count.
        // The number is formatted into server_count.
        clearFilterText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        countText.setTextColor(getResources().getColor(count == 0 ? R.color.grayColor : R.color.whiteColor));
        countText.setText(getString(R.string.server_count, count));
    }

    @Override
    public void showFilterItems(ArrayList<String> items) {
        if (getActivity() == null) {
            return;
        }

        filterButton.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter's own list is refilled in place rather than replaced, so the adapter keeps
        // its reference. An empty list hides the filter button.
        ArrayList<String> filterItems = filterAdapter.items;
        filterItems.clear();
        filterItems.addAll(items);
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // getView is non-null here because onPause runs before onDestroyView; the keyboard is
        // closed with the fragment view's window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        ((NavigationActivity) getActivity()).applyWindowInsets(true);
    }

    @Override
    public void onResume() {
        // Mirrors onPause: applyWindowInsets gets false while the screen is visible and true when
        // paused.
        super.onResume();
        ((NavigationActivity) getActivity()).applyWindowInsets(false);
    }
}
