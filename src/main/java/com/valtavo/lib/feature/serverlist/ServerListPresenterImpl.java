/*
 * Loads the server list through the repository when a view attaches and splits it into favorites
 * and the rest for the view. refreshList is the single rebuild path: setFilter, clearFilter and
 * toggleFavorite change state and then call it. It shows favorites at once, posts the other
 * servers 500 ms later on the main looper, and may send the set of service names for filter chips.
 * selectServer compares the subscription status read at attach with the server's status to choose
 * between the reward dialog and the dashboard. Direct view calls are guarded by hasView.
 */
package com.valtavo.lib.feature.serverlist;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;
import com.valtavo.lib.feature.filter.FilterUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ServerListPresenterImpl extends BasePresenter<ServerListView> implements ServerListPresenter {

    public final Repository repository;
    public final Preferences preferences;

    /**
     * Full source list that refreshList reads. It starts empty, so a refresh before data is stored
     * yields empty lists.
     */
    public List<Server> servers;
    /**
     * Empty means no filter: filtering is skipped and showServerCount gets 0.
     */
    public String filterQuery = "";
    /**
     * Null until attachView runs; then FREE when the subscription status is 0 and PRO for any
     * other value.
     */
    public Status status;

    public ServerListPresenterImpl(Repository repository, Preferences preferences) {
        this.repository = repository;
        this.preferences = preferences;
        this.servers = new ArrayList<>();
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        // The fetch runs on the io scheduler and results come back on the main thread. The three
        // consumers are told apart by the codes 0 to 2, and the disposable is added to the
        // disposables held by the base presenter.
        disposables.add(repository.fetchServers(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ServerListConsumer(this, 0))
                .subscribe(
                        new ServerListConsumer(this, 1),
                        new ServerListConsumer(this, 2)));

        status = repository.getSubscriptionStatus() == 0 ? Status.FREE : Status.PRO;
    }

    @Override
    public void setFilter(String filter) {
        filterQuery = filter;
        refreshList(false);
    }

    @Override
    public void clearFilter() {
        filterQuery = "";
        refreshList(false);
    }

    @Override
    public void selectServer(Server server) {
        if (!hasView()) {
            return;
        }
        // Example: a FREE user tapping a PRO server gets the reward dialog. A PRO user, or any
        // user tapping a FREE server, has the server stored in App and opens the dashboard with
        // its IP.
        if (status == Status.FREE && server.getStatus() != Status.FREE) {
            view.showServerDialog(server);
        } else {
            App.selectedServer = server;
            App.serverSelected =  true;
            view.openDashboard(server.getIp());
        }
    }

    @Override
    public void toggleFavorite(Server server) {
        if (!hasView()) {
            return;
        }
        // Favorites are keyed by IP: the toggle adds the IP if it is missing and removes it if it
        // is present.
        ArrayList<String> favorites = preferences.getFavorites();
        if (favorites.contains(server.getIp())) {
            favorites.remove(server.getIp());
        } else {
            favorites.add(server.getIp());
        }
        // Stored as a set, so duplicates collapse and order is not kept. commit writes
        // synchronously before the refresh reads the favorites back.
        preferences.pref.edit().putStringSet("key_favorite", new HashSet<>(favorites)).commit();

        // initialize is false, so filter chips are not sent again.
        refreshList(false);
    }


    public void refreshList(boolean initialize) {
        ArrayList<Server> pingServers = new ArrayList<>();
        ArrayList<Server> otherServers = new ArrayList<>();

        HashSet<String> uniqueServices = new HashSet<>();

        ArrayList<String> pref = preferences.getFavorites();

        for (Server server : servers) {
            // Clearing the flag on the source and working on a copy keeps stale favorite marks
            // from carrying over between refreshes.
            server.setFavorite(false);
            Server copy = new Server(server);
            otherServers.add(copy);

            if (server.getServices() != null) {
                // Services are split on commas with optional spaces after them, so "a, b,c" adds
                // a, b and c to the set of chip names.
                String[] array = server.getServices().split(",\\s*");
                uniqueServices.addAll(new HashSet<>(Arrays.asList(array)));
            }

            // A favorite copy is moved from the other list to the ping list; break stops at the
            // first matching IP.
            for (String ip : pref) {
                if (server.getIp().equals(ip)) {
                    copy.setFavorite(true);
                    otherServers.remove(copy);
                    pingServers.add(copy);
                    break;
                }
            }
        }

        // Filtering runs only on API 24 and up and only with a non-empty query; on older versions
        // both lists go out unfiltered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !filterQuery.isEmpty()) {
            FilterUtils.removeServerMatches(pingServers, new ServerFilterPredicate(this, 0));
            FilterUtils.removeServerMatches(otherServers, new ServerFilterPredicate(this, 1));
        }

        if (hasView()) {
            view.showPingServers(pingServers);
        }


        // The remaining servers go to a runnable posted 500 ms later on the main looper, after the
        // favorites have been shown.
        new Handler(Looper.getMainLooper()).postDelayed(new ServerListRunnable(1, this, otherServers), 500);

        // Chip names are sent only on an initial build that found at least one service. Any
        // exception here is logged, so the count update below still runs.
        if (initialize) {
            try {
                if (!uniqueServices.isEmpty()) {
                    ArrayList<String> list = new ArrayList<>(uniqueServices);
                    if (hasView()) {
                        view.showFilterItems(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (hasView()) {
            view.showServerCount(filterQuery.isEmpty() ? 0 : 1);
        }
    }
}
