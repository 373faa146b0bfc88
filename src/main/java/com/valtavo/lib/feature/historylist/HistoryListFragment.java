/*
 * Screen that lists past connections. It builds a HistoryListAdapter whose row clicks go to the
 * presenter, attaches to the presenter once its views exist, and detaches when the view is
 * destroyed. Through HistoryListView the presenter toggles loading, pushes the history list, opens
 * the dashboard for a server IP, or asks the activity to show a reward dialog for a server.
 * presenter must be set before onViewCreated because it is used there without a null check.
 */
package com.valtavo.lib.feature.historylist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import java.util.List;

public class HistoryListFragment extends BaseFragment implements HistoryListView, View.OnClickListener {
    public static final int DEFAULT_FLAGS;

    public HistoryListPresenter presenter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public HistoryListAdapter adapter;

    @Override
    public void showLoading() {
    }

    @Override
    public void openDashboard(String serverIp) {
        // A null IP leaves nothing to open, so only a toast is shown.
        if (serverIp == null) {
            Toast.makeText(requireContext(), "Server is not available", Toast.LENGTH_LONG).show();
        } else {
            // Assumes the host is a NavigationActivity. The dashboard receives the IP as
            // argument_server_ip and replaces the current fragment, and the title and selected tab
            // are switched to match.
            NavigationActivity activity = (NavigationActivity)getActivity();
            Bundle bundle = new Bundle();
            bundle.putString("argument_server_ip", serverIp);
            DashboardFragment fragment = new DashboardFragment();
            fragment.setArguments(bundle);
            activity.replaceFragment(fragment);
            activity.titleView.setText(R.string.title_dashboard);
            activity.selectTab(activity.dashboardTab);
        }
    }


    @Override
    public void openServer(Server server) {
        ((NavigationActivity)this.getActivity()).showRewardDialog(server);
    }

    @Override
    public void setLoading(boolean loading) {
        // Progress bar and list are shown oppositely. The list becomes INVISIBLE rather than GONE,
        // so it keeps its layout space while loading.
        int i = loading ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(i);
        i = loading ? View.INVISIBLE : View.VISIBLE;
        recyclerView.setVisibility(i);
    }


    @Override
    public void showHistory(List items) {
        Log.w("TAG", "showList: " + items.size());
        // The adapter's final list is refilled in place instead of being replaced.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        if (items.size() == 0) {
            // Guarded because requireContext throws when the fragment is not attached.
            try {
                Toast.makeText(requireContext(), "Connection history is EMPTY;", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // While App.isVpnActive is set, a row click only shows a message; otherwise the server goes to
        // the presenter.
        adapter = new HistoryListAdapter() {
            final HistoryListFragment fragment = HistoryListFragment.this;

            @Override
            public void onServerSelected(Server server) {
                if (App.isVpnActive) {
                    fragment.showMessage(fragment.getActivity(), R.string.disconnect_before_select);
                } else {
                    fragment.presenter.selectServer(server);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Attaching comes last because the presenter subscribes to the history stream here, and
        // the adapter and views it may update are already set up.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated, so each view instance is attached exactly once.
        presenter.detachView();
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
