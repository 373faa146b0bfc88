/*
 * Drives a VPN dashboard screen. It reads start-up preferences and picks the server to show. It
 * loads the server catalog, ad settings, subscription status and server configs from the
 * repository, and reacts to VPN status streams. Each request is an RxJava chain that runs on the
 * io scheduler, delivers on the main thread and is added to the shared CompositeDisposable
 * `disposables`, so attachView or attachViewWithStart must run before any method that builds a
 * chain. Results come back through callback objects built with this presenter and an integer code,
 * and a loaded list goes through the static onServersLoaded. Many methods read and write static
 * App flags (autoConnect, serverSelected, selectedServer, isVpnActive, reconnectPending), so the
 * order in which they run decides which server is shown or connected.
 */
package com.valtavo.lib.feature.dashboard;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.VpnStatusProvider;
import com.valtavo.lib.data.api.ApiMainService;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;
import com.valtavo.lib.injection.NetworkModule;
import com.valtavo.lib.util.DateUtils;
import com.valtavo.lib.util.PingUtils;

import app.repo.IntegrityInit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle;
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn;
import io.reactivex.internal.operators.single.SingleDoAfterTerminate;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Presenter for Dashboard.
 * Manages server list loading, VPN status observation,
 * favorites, ping, and subscription handling.
 */
public class DashboardPresenterImpl extends BasePresenter<DashboardView>
        implements DashboardPresenter {

    // ── State fields ──────────────────────────────────────────
    public List<Server> serverList = new ArrayList<>();
    /**
     * Server read from settingPreferences.getServer() on each applyDefaultServer call; it is
     * restored as the current server when the saved protocol matches or the "default" action asks
     * for it.
     */
    public Server savedServer;
    /**
     * Server the dashboard shows and the one connectSelectedServer fetches a config for; besides
     * direct assignments, findServerByIp overwrites it whenever it finds a match.
     */
    public Server currentServer;
    public AdSettings adSettings;
    /**
     * IP handed to attachViewWithStart; when non-empty, startObserving skips the start-up
     * preferences and onServersLoaded stops early if the list holds it; setProtocol clears it.
     */
    public String startIp;
    /**
     * Set by applyDefaultServer when no saved server fits and neither min-clients search nor
     * ping-on-start is on; onServersLoaded folds it into App.autoSelect.
     */
    public boolean autoSelectPending;
    /**
     * Guard that makes refreshServers a no-op once one refresh has begun.
     */
    public boolean loadingInProgress;
    /**
     * Raised by connectToLocalServer after its connect call and cleared at the start of
     * connectSelectedServer; refreshServers does nothing unless it is true.
     */
    public boolean needsRefresh;
    /**
     * Copied from "key_ping_server"; with App.autoConnect set, onServersLoaded pings all servers
     * instead of picking one directly.
     */
    public boolean pingOnStart;
    /**
     * FREE when the repository reports subscription status 0, PRO for any other value; null until
     * updateSubscriptionStatus first succeeds, and a null value takes the non-FREE branches below.
     */
    public Status userStatus;
    /**
     * Copied from "key_start_vpn"; together with App.autoConnect and App.autoConnectPending it
     * decides whether a chosen server is connected at once, and it is cleared after each
     * connectVpn call.
     */
    public boolean connectPending;
    /**
     * Copied from "key_find_min_clients_server" (default true); it triggers an early ad settings
     * load and feeds App.autoSelect.
     */
    public boolean findMinClients;
    /**
     * Subscriber to VpnStatusProvider.publishSubject, created once for non-PRO users and
     * re-registered in the new disposables on later attaches instead of being built again.
     */
    public LambdaSubscriber statusSubscriber;
    /**
     * Action string from "key_action"; onServersLoaded acts on "default", "country", "fast" and
     * "last", and startObserving on any value containing "reconnect".
     */
    public String pendingAction;
    public boolean historyPending;
    public String pendingRegion;

    public final Repository repository;
    public final PingUtils pingUtils;
    public final SettingPreferences settingPreferences;
    public final Preferences preferences;

    // ── Constructor ───────────────────────────────────────────
    public DashboardPresenterImpl(
            Repository repository,
            PingUtils pingUtils,
            SettingPreferences settingPreferences,
            Preferences preferences) {
        this.repository          = repository;
        this.pingUtils           = pingUtils;
        this.settingPreferences  = settingPreferences;
        this.preferences         = preferences;
    }

    // ── View attach/detach ────────────────────────────────────
    @Override
    public final void attachView(BaseView mvpView) {
        // The cast throws ClassCastException for a view that is not a DashboardView. A fresh
        // CompositeDisposable replaces the previous one on every attach. With the OpenVPN
        // protocol, observation starts at once; otherwise a runnable is posted 500 ms later. The
        // no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
        // thread such as the main thread.
        super.attachView((DashboardView) mvpView);
        disposables = new CompositeDisposable();
        if (!settingPreferences.isOpenVpnProtocol()) {
            new Handler().postDelayed(
                    new DashboardRunnable(this, 1), 500L);
        } else {
            startObserving();
        }
    }

    @Override
    public final void attachViewWithStart(DashboardView view, String startIp) {
        // Same as attachView, but it also records startIp, which makes startObserving skip the
        // saved start-up preferences, and posts the runnable with code 2 instead of 1.
        super.attachView(view);
        disposables = new CompositeDisposable();
        this.startIp = startIp;
        if (!settingPreferences.isOpenVpnProtocol()) {
            new Handler().postDelayed(
                    new DashboardRunnable(this, 2), 500L);
        } else {
            startObserving();
        }
    }

    @Override
    public final void setPendingRegion(String region) {
        this.pendingRegion = region;
    }

    @Override
    public final void refreshFavorites() {
        if (!serverList.isEmpty() && isViewAttached()) {
            ArrayList favIps = preferences.getFavorites();
            ArrayList<Server> favs   = new ArrayList<>();
            ArrayList<Server> others = new ArrayList<>();
            for (Server s : serverList) {
                s.setFavorite(false);
                Server copy = new Server(s);
                others.add(copy);
                for (String ip : (ArrayList<String>) favIps) {
                    if (s.getIp().equals(ip)) {
                        copy.setFavorite(true);
                        others.remove(copy);
                        favs.add(copy);
                        break;
                    }
                }
            }
            view.showServerLists(others, favs);
        }
    }

    @Override
    public final void observeRepository() {
        // Observes the repository's server stream with argument false. Any previous repository
        // subscriber is disposed first, so repeated calls leave one live subscription. RequestMax
        // asks for unbounded items, and errors are only printed.
        Flowable flowable = repository.observeServers(false);
        Flowable observed = flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (repoSubscriber != null) repoSubscriber.dispose();
        LambdaSubscriber repoSub = new LambdaSubscriber<>(
                new DashboardConsumer(this, 1),
                Throwable::printStackTrace,
                Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
        observed.subscribe(repoSub);
        repoSubscriber = repoSub;
        if (disposables != null) disposables.add(repoSub);
    }

    private LambdaSubscriber repoSubscriber;

    public final void startObserving() {
        // Captured before any chain is built; it is null until attachView or attachViewWithStart
        // has run, and the add calls below would then throw.
        CompositeDisposable s = disposables;

        // VPN status flow
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
        // LATEST backpressure keeps only the newest VPN status if the main thread falls behind, so
        // the consumer never sees a stale backlog.
        Flowable vpnFlow = VpnStatusProvider.statusSubject
                .toFlowable(strategy);
        Scheduler io = Schedulers.io();
        Flowable vpnF = vpnFlow
                .subscribeOn(io)
                .observeOn(AndroidSchedulers.mainThread());
        Action onComplete = Functions.EMPTY_ACTION;
        LambdaSubscriber vpnSub = new LambdaSubscriber<>(
                new DashboardConsumer(this, 17),
                Throwable::printStackTrace,
                onComplete, FlowableInternalHelper.RequestMax.INSTANCE);
        vpnF.subscribe(vpnSub);
        s.add(vpnSub);

        // Without a start IP, the saved start-up choices (action, auto-connect, ping-on-start,
        // min-clients search) drive the default server. With one, only the protocol label is
        // refreshed.
        if (TextUtils.isEmpty(startIp)) {
            pendingAction = settingPreferences.prefs.getString("key_action", "");
            SharedPreferences prefs = settingPreferences.prefs;
            connectPending = prefs.getBoolean("key_start_vpn", false);
            pingOnStart    = prefs.getBoolean("key_ping_server", false);
            findMinClients = prefs.getBoolean("key_find_min_clients_server", true);
            // Ad settings are requested early only when min-clients search is on and no tunnel is
            // up, because auto-selection in onServersLoaded needs them.
            if (findMinClients && !App.isVpnActive) loadAdSettings(false);
            applyDefaultServer(true, false);
        } else {
            if (isViewAttached())
                view.showProtocol(settingPreferences.getSelectedProtocol());
        }

        // userStatus is assigned synchronously before the catalog request is started, so
        // pingServers, useStartServer and the pro check below see the current tier.
        updateSubscriptionStatus();
        loadServerCatalog();

        // Only non-PRO users watch publishSubject. On a repeat call the existing subscriber is
        // removed from the set with delete, which does not dispose it, and then added back, so it
        // is tracked once by the current disposables.
        if (Status.PRO != userStatus) {
            LambdaSubscriber current = statusSubscriber;
            if (current == null) {
                Flowable statusFlow = VpnStatusProvider.publishSubject
                        .toFlowable(strategy);
                Flowable statF = statusFlow
                        .subscribeOn(io)
                        .observeOn(AndroidSchedulers.mainThread());
                LambdaSubscriber subscriber = new LambdaSubscriber<>(
                        new DashboardConsumer(this, 15),
                        Throwable::printStackTrace,
                        new DashboardAction(this, 4), FlowableInternalHelper.RequestMax.INSTANCE);
                statF.subscribe(subscriber);
                statusSubscriber = subscriber;
            } else {
                disposables.delete(current);
            }
            disposables.add(statusSubscriber);
        }

        // Action
        pendingAction = settingPreferences.prefs.getString("key_action", "");
        try {
            // A substring match, so any stored action containing "reconnect" qualifies. It is
            // cleared in memory and in preferences first, so it fires only once, then
            // App.reconnectRequested is set and two runnables are posted at 1 s and 3 s.
            if (pendingAction.contains("reconnect")) {
                pendingAction = "";
                settingPreferences.saveAction("");
                App.reconnectRequested = true;
                new Handler().postDelayed(
                        new DashboardRunnable(this, 4), 1000L);
                new Handler().postDelayed(
                        new DashboardRunnable(this, 5), 3000L);
            }
        } catch (Exception e) { e.printStackTrace(); }

        String email = App.userEmail;
        // The offer runnable is posted 500 ms later only when cached ad settings have proForPro
        // equal to 1, the subscription status is 1 and App.proOfferShown is still false.
        if (settingPreferences.getAdSettings() != null
                && settingPreferences.getAdSettings().getProForPro() == 1
                && repository.getSubscriptionStatus() == 1
                && !App.proOfferShown) {
            new Handler().postDelayed(
                    new DashboardRunnable(this, 3), 500L);
        }
    }

    // ── Ad settings ───────────────────────────────────────────
    public final void loadAdSettings(boolean selectAfterLoad) {
        // The loading indicator is shown even when no request can be made because disposables is
        // still null.
        if (isViewAttached()) view.showLoading();

        CompositeDisposable s = disposables;
        if (s != null) {
            Single single = repository
                    .getAdSettings();
            Single s1 = single
                    .subscribeOn(Schedulers.io());
            Single s2 = new SingleObserveOn<>(s1, AndroidSchedulers.mainThread());
            // IntegrityInit receives selectAfterLoad, so a successful load can go straight on to
            // choosing a server; failures go to consumer code 0.
            ConsumerSingleObserver obs = new ConsumerSingleObserver<>(
                    new IntegrityInit(this, selectAfterLoad),
                    new DashboardConsumer(this, 0));
            s2.subscribe(obs);
            s.add(obs);
        }
    }

    public final void selectServerFromAdSettings() {
        try {
            // The start server is chosen by tier and protocol: FREE users get the free start IP,
            // all others (including a null userStatus) get the pro one. A null adSettings makes
            // the getter throw, and the catch prints it and leaves the App flags as they were.
            if (userStatus == Status.FREE) {
                App.selectedServer = findServerByIp(settingPreferences.isOpenVpnProtocol()
                        ? adSettings.getStartFreeServer()
                        : adSettings.getSsStartFreeServer());
            } else {
                App.selectedServer = findServerByIp(settingPreferences.isOpenVpnProtocol()
                        ? adSettings.getStartProServer()
                        : adSettings.getSsStartProServer());
            }
            App.serverSelected = true;
            App.autoSelect = false;
            new Handler().postDelayed(
                    new DashboardRunnable(this, 0), 300L);
            // Taken from App.selectedServer because findServerByIp only updates currentServer on
            // an exact match; on a miss it returns the first server without assigning it.
            currentServer = App.selectedServer;
            view.showServer(currentServer);
            if (isViewAttached()) view.onServerAutoSelected();
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ── Default server ────────────────────────────────────────
    public final void applyDefaultServer(boolean loadAd, boolean isNew) {
        // loadAd is true on the first start-up pass and isNew is true for the "default" action.
        // The loading indicator appears only when both are false, as they are when setProtocol
        // calls this method.
        savedServer = settingPreferences.getServer();
        if (!loadAd && !isNew && isViewAttached())
            view.showLoading();
        // With a tunnel already up, the shown server is left alone and only the protocol label is
        // refreshed.
        if (App.isVpnActive && isViewAttached()) {
            view.showProtocol(
                    settingPreferences.getSelectedProtocol());
            return;
        }
        // App.applyDefaultOnStart is cleared at the end of the first call that keeps loadAd true,
        // so later calls run as if loadAd were false until something sets the flag again.
        if (!App.applyDefaultOnStart) loadAd = false;

        SharedPreferences prefs = settingPreferences.prefs;
        // The "default" action restores the saved server and the protocol stored under
        // "protocol_for_default", and returns before applyDefaultOnStart is cleared.
        if (isNew && isViewAttached()) {
            currentServer = savedServer;
            settingPreferences.saveSelectedProtocol(
                    prefs.getInt("protocol_for_default", 0));
            view.showServer(savedServer);
            view.showProtocol(settingPreferences.getSelectedProtocol());
            autoSelectPending = false;
            return;
        }

        // The saved server is used on first start only when neither min-clients search nor
        // ping-on-start will choose one instead.
        if (savedServer != null && loadAd && !findMinClients
                && !pingOnStart && isViewAttached()) {
            currentServer = savedServer;
            settingPreferences.saveSelectedProtocol(
                    prefs.getInt("protocol_for_default", 0));
            view.showServer(savedServer);
            autoSelectPending = false;
        } else if (savedServer != null && !loadAd
                && prefs.getInt(
                "protocol_for_default", 0) == settingPreferences.getSelectedProtocol()
                && isViewAttached()) {
            // Later calls keep the saved server only while its saved protocol equals the selected
            // one. Example: saved protocol 0 but selected 1 falls through to the else branch.
            currentServer = savedServer;
            view.showServer(currentServer);
            autoSelectPending = false;
        } else {
            // autoSelectPending is raised only outside the first start and when no other selection
            // rule applies; on the first start it keeps its previous value. The cached ad settings
            // are loaded so auto-selection has data.
            if (!loadAd && !findMinClients && !pingOnStart) {
                autoSelectPending = true;
                if (adSettings == null)
                    adSettings = settingPreferences.getAdSettings();
            }
        }
        if (isViewAttached())
            view.showProtocol(
                    settingPreferences.getSelectedProtocol());
        if (loadAd) App.applyDefaultOnStart = false;
    }

    // ── Server catalog ────────────────────────────────────────
    public final void loadServerCatalog() {
        SettingPreferences settings = settingPreferences;
        // Each protocol has its own last-load timestamp, so switching protocol judges freshness
        // separately.
        String lastKey = !settings.isOpenVpnProtocol()
                ? "key_last_load_time_ss"
                : "key_last_load_time";
        SharedPreferences prefs = preferences.pref;
        long lastLoad = prefs.getLong(lastKey, 0L);
        // Milliseconds since the last catalog load; a missing key gives 0, so diff is the whole
        // epoch time and always counts as stale.
        long diff = new Date().getTime() - lastLoad;

        boolean shouldLoad;
        // For subscription status 1, loading is shown if the list was not updated yet in this
        // process and ad settings ask for a start-up update, or if the last load is older than one
        // day. Otherwise only the one-day rule applies. Example: 30 h ago gives 108,000,000 ms,
        // above 86,400,000, so loading is shown.
        if (prefs.getInt("key_subscription_status_new", 0) == 1) {
            shouldLoad = (!App.listUpdated && settings.getAdSettings() != null
                    && settings.getAdSettings()
                    .getListUpWhenStart() == 1
                    || diff > TimeUnit.DAYS.toMillis(1L) && isViewAttached())
                    && isViewAttached();
        } else {
            shouldLoad = diff > TimeUnit.DAYS.toMillis(1L) && isViewAttached()
                    && isViewAttached();
        }
        // shouldLoad only controls the loading indicator; the fetch below runs either way.
        if (shouldLoad)
            view.showLoading();

        // With App.delayServerLoad set, the request is replaced by a runnable posted 3.5 s later.
        if (App.delayServerLoad) {
            new Handler().postDelayed(
                    new DashboardRunnable(this, 6), 3500L);
        } else {
            CompositeDisposable s = disposables;
            boolean isProUser = prefs.getInt(
                    "key_subscription_status_new", 0) == 1;
            Flowable ipsF = repository
                    .fetchServers(isProUser);
            // Errors in the fetched stream become an empty list, and an empty stream also yields
            // the empty default, so consumer 13 receives a list in both cases.
            Function defaultValue = Functions.justFunction(new ArrayList<>());
            FlowableOnErrorReturn safeFlow =
                    new FlowableOnErrorReturn<>(ipsF, defaultValue);
            Single s1 = new FlowableElementAtSingle<>(safeFlow, 0L, new ArrayList<>())
                    .subscribeOn(Schedulers.io());
            Single s2 = new SingleObserveOn<>(s1, AndroidSchedulers.mainThread());
            ConsumerSingleObserver obs = new ConsumerSingleObserver<>(
                    new DashboardConsumer(this, 13),
                    new DashboardConsumer(this, 14));
            s2.subscribe(obs);
            s.add(obs);
        }
    }

    @Override
    public final void refreshSettingsIfStale() {
        SettingPreferences settings = settingPreferences;
        try {
            long last = settings.prefs.getLong(
                    "key_last_update", 0L);
            // Settings older than one minute are fetched again with selectAfterLoad true. Example:
            // an update 90 s ago gives 90,000 ms, above 60,000, so loadAdSettings(true) runs.
            if (System.currentTimeMillis() - last > TimeUnit.MINUTES.toMillis(1L)) {
                loadAdSettings(true);
                return;
            }
            // Fresh cached settings are used directly to pick the start server; without them, or
            // on any exception, they are loaded without auto-selecting.
            adSettings = settings.getAdSettings();
            if (adSettings != null)
                selectServerFromAdSettings();
            else
                loadAdSettings(false);
        } catch (Exception e) {
            loadAdSettings(false);
        }
    }

    @Override
    public final void connectToLocalServer() {
        AdSettings ad = settingPreferences.getAdSettings();
        // The local server is chosen only when ad settings exist and the current server reports
        // local == 0. Non-FREE users with a non-empty local pro IP for the protocol get that IP,
        // everyone else the local free IP. findServerByIp also makes the match the current server,
        // which is what connectSelectedServer connects.
        if (ad != null && currentServer != null && currentServer.getLocal() == 0) {
            String saved = settingPreferences.isOpenVpnProtocol()
                    ? ad.getLocalProIp()
                    : ad.getSsLocalProIp();
            String target = userStatus != Status.FREE && !TextUtils.isEmpty(saved)
                    ? (settingPreferences.isOpenVpnProtocol()
                    ? ad.getLocalProIp()
                    : ad.getSsLocalProIp())
                    : (settingPreferences.isOpenVpnProtocol()
                    ? ad.getLocalIp()
                    : ad.getSsLocalIp());
            App.selectedServer = findServerByIp(target);
        }
        connectSelectedServer();
        // Set after connectSelectedServer, which clears it, so a following refreshServers call
        // does its work.
        needsRefresh = true;
    }

    @Override
    public final void connectSelectedServer() {
        needsRefresh = false;
        Server server = currentServer;
        if (server == null) {
            resetView(); return;
        }
        // Users who are not PRO get the pro dialog instead of connecting to a server that is not
        // FREE. A pending reconnect (also set by a rewarded ad watched for the server) skips this
        // check.
        if (Status.PRO != userStatus
                && Status.FREE != server.getStatus()
                && !App.reconnectPending
                && isViewAttached()) {
            ((DashboardView) view).showProDialog(currentServer);
            return;
        }
        // The reconnect flags are cleared before the config request so a later pro check is not
        // skipped again. The config is fetched by IP with subscribe hook 2, after-terminate hook
        // 0, success consumer 3 and error consumer 4.
        App.reconnectRequested = false;
        App.reconnectPending = false;
        CompositeDisposable s = disposables;
        Single single = repository
                .fetchServerConfig(currentServer.getIp());
        Single s1 = single
                .subscribeOn(Schedulers.io());
        SingleObserveOn s2 = new SingleObserveOn<>(s1, AndroidSchedulers.mainThread());
        SingleDoOnSubscribe s3 = new SingleDoOnSubscribe<>(s2,
                new DashboardConsumer(this, 2));
        Single s4 = new SingleDoAfterTerminate<>(s3,
                new DashboardAction(this, 0));
        ConsumerSingleObserver obs = new ConsumerSingleObserver<>(
                new DashboardConsumer(this, 3),
                new DashboardConsumer(this, 4));
        s4.subscribe(obs);
        s.add(obs);
    }

    @Override
    public final void reconnect() {
        // Only raises the flag; resetView passes it to the view, and onServersLoaded reads the
        // related App.reconnectPending.
        App.reconnectRequested = true;
    }

    @Override
    public final void refreshServers() {
        // Runs only when needsRefresh is set and no refresh is under way. Without a view it marks
        // a reconnect and resets the connection state before reloading ad settings, which go to
        // consumers 9 and 10.
        if (loadingInProgress) return;
        if (needsRefresh) {
            loadingInProgress = true;
            if (isViewAttached()) {
                view.setConnectionState(null, false, true);
            } else {
                App.reconnectRequested = true;
                resetView();
            }
            CompositeDisposable s = disposables;
            Single single = repository
                    .getAdSettings();
            Single s1 = single
                    .subscribeOn(Schedulers.io());
            Single s2 = new SingleObserveOn<>(s1, AndroidSchedulers.mainThread());
            ConsumerSingleObserver obs = new ConsumerSingleObserver<>(
                    new DashboardConsumer(this, 9),
                    new DashboardConsumer(this, 10));
            s2.subscribe(obs);
            s.add(obs);
        }
    }

    @Override
    public final void stopVpnStatus() {
        // Publishes FALSE on the shared event subject; whatever subscribes to it decides how to
        // react.
        VpnStatusProvider.eventSubject.onNext(Boolean.FALSE);
    }

    public final void updateSubscriptionStatus() {
        try {
            // Any status other than 0 counts as PRO. Example: 1 and 2 both give PRO. A repository
            // exception is printed and leaves userStatus unchanged.
            userStatus = repository.getSubscriptionStatus() == 0
                    ? Status.FREE : Status.PRO;
            if (isViewAttached() && userStatus != null)
                ((DashboardView) view).showStatus(userStatus);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void registerAccount(String activationCode,
                                      String email, String pack, Boolean register) {
        // Any null argument drops the request silently. The register flag, which may itself be
        // null, is handed to both response consumers (code 0 on success, 1 on error).
        if (activationCode == null || email == null
                || pack == null) return;
        CompositeDisposable s = disposables;
        Single single = repository
                .verifyPurchase(activationCode, email, pack);
        Single s1 = single
                .subscribeOn(Schedulers.io());
        Single s2 = new SingleObserveOn<>(s1, AndroidSchedulers.mainThread());
        ConsumerSingleObserver obs = new ConsumerSingleObserver<>(
                new ProResponseConsumer(this, register, 0),
                new ProResponseConsumer(this, register, 1));
        s2.subscribe(obs);
        s.add(obs);
    }

    @Override
    public final void authenticate(String id, String license) {
        CompositeDisposable s = disposables;
        // Sends the id and license through repository.reportConnectionError; the result is
        // discarded and errors are only printed.
        Single single = repository
                .reportConnectionError(id, license);
        Single s1 = single
                .subscribeOn(Schedulers.io());
        Single s2 = new SingleObserveOn<>(s1, AndroidSchedulers.mainThread());
        ConsumerSingleObserver obs = new ConsumerSingleObserver<>(
                result -> { },
                Throwable::printStackTrace);
        s2.subscribe(obs);
        s.add(obs);
    }

    @Override
    public final void createApiService(FragmentActivity activity) {
        try {
            // Builds a Retrofit client with the shared OkHttp client, Gson conversion and RxJava2
            // call adapters, and installs the generated ApiMainService into the repository. If
            // building fails, the exception is printed and the repository keeps its earlier API.
            OkHttpClient client = NetworkModule.provideOkHttpClient();
            Gson gson = new Gson();
            repository.setMainApi(
                    new Retrofit.Builder()
                            .baseUrl("https://api.vpn-service.example/api/")
                            .client(client)
                            .addCallAdapterFactory(
                                    RxJava2CallAdapterFactory.create())
                            .addConverterFactory(
                                    GsonConverterFactory.create(gson))
                            .build()
                            .create(ApiMainService.class));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void pingServers(boolean force) {
        try {
            // Pinging through an active tunnel is refused with a message.
            if (App.isVpnActive && isViewAttached()) {
                view.showVpnActiveMessage();
                return;
            }
            // The retry counter is reset before every ping round.
            settingPreferences.prefs.edit()
                    .putInt("key_try_count", 0).apply();
            List<Server> freeServers = new ArrayList<>();
            List<Server> proServers  = new ArrayList<>();
            // Non-PRO users get FREE servers pinged in the first batch and the rest in a second
            // one; PRO users get everything in the first. Example: a FREE user with 5 servers, 2
            // of them FREE, gets batches of 2 and 3.
            if (userStatus != Status.PRO) {
                for (Server s : serverList) {
                    if (s.getStatus() == Status.FREE)
                        freeServers.add(s);
                    else
                        proServers.add(s);
                }
            } else {
                freeServers.addAll(serverList);
            }
            // On a forced call where DateUtils.isNotToday returns false for the stored ping time,
            // no new ping runs and the fastest is picked from the ping values already held.
            if (force && !DateUtils.isNotToday(
                    settingPreferences.getPingTime())) {
                selectFastestServer(freeServers);
                return;
            }
            Scheduler io = Schedulers.io();
            CompositeDisposable s1 = disposables;
            // Each batch gets its own list copy and its own hooks: first batch subscribe 5,
            // after-terminate 1, result 6; second batch 7, 2 and 8. The two batches run
            // independently.
            Single ping1 = pingUtils
                    .pingAll(new ArrayList<>(freeServers));
            Single p1 = ping1
                    .subscribeOn(io);
            SingleObserveOn o1 = new SingleObserveOn<>(p1, AndroidSchedulers.mainThread());
            SingleDoOnSubscribe d1 = new SingleDoOnSubscribe<>(o1,
                    new DashboardConsumer(this, 5));
            Single t1 = new SingleDoAfterTerminate<>(d1,
                    new DashboardAction(this, 1));
            ConsumerSingleObserver obs1 = new ConsumerSingleObserver<>(
                    new DashboardConsumer(this, 6),
                    Throwable::printStackTrace);
            t1.subscribe(obs1);
            s1.add(obs1);

            if (!proServers.isEmpty()) {
                CompositeDisposable s2 = disposables;
                Single p2 = pingUtils
                        .pingAll(new ArrayList<>(proServers))
                        .subscribeOn(io);
                SingleObserveOn o2 = new SingleObserveOn<>(p2, AndroidSchedulers.mainThread());
                SingleDoOnSubscribe d2 = new SingleDoOnSubscribe<>(o2,
                        new DashboardConsumer(this, 7));
                Single t2 = new SingleDoAfterTerminate<>(d2,
                        new DashboardAction(this, 2));
                ConsumerSingleObserver obs2 = new ConsumerSingleObserver<>(
                        new DashboardConsumer(this, 8),
                        Throwable::printStackTrace);
                t2.subscribe(obs2);
                s2.add(obs2);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public final void pingUnmeasuredServers(List<Server> servers) {
        List<Server> unmeasured = new ArrayList<>();
        for (Server s : servers) {
            // A ping of exactly 0.0 marks a server as not yet measured; if none qualify, no
            // request is made.
            if (s.getPing() == 0.0F) unmeasured.add(s);
        }
        if (unmeasured.size() == 0) return;
        CompositeDisposable s = disposables;
        Single p = pingUtils.pingAll(new ArrayList<>(unmeasured)).subscribeOn(Schedulers.io());
        SingleObserveOn o = new SingleObserveOn<>(p, AndroidSchedulers.mainThread());
        SingleDoOnSubscribe d = new SingleDoOnSubscribe<>(o,
                new DashboardConsumer(this, 11));
        Single t = new SingleDoAfterTerminate<>(d,
                new DashboardAction(this, 3));
        ConsumerSingleObserver obs = new ConsumerSingleObserver<>(
                new DashboardConsumer(this, 12),
                Throwable::printStackTrace);
        t.subscribe(obs);
        s.add(obs);
    }

    @Override
    public final void toggleFavorite(Server server) {
        if (!isViewAttached()) return;
        ArrayList favIps = preferences.getFavorites();
        // Toggles by IP string. The set written under "key_favorite" drops order and duplicates,
        // and commit writes synchronously before the lists are rebuilt.
        boolean contains = favIps.contains(server.getIp());
        String ip = server.getIp();
        if (contains)
            favIps.remove(ip);
        else
            favIps.add(ip);
        preferences.pref.edit()
                .putStringSet("key_favorite",
                        new HashSet<>(favIps))
                .commit();

        ArrayList<Server> favs = new ArrayList<>();
        ArrayList<Server> others = new ArrayList<>();
        for (Server s : serverList) {
            s.setFavorite(false);
            Server copy = new Server(s);
            others.add(copy);
            for (String favIp : (ArrayList<String>) favIps) {
                if (s.getIp().equals(favIp)) {
                    copy.setFavorite(true);
                    others.remove(copy);
                    favs.add(copy);
                    break;
                }
            }
        }
        view.updateFavorites(others, favs);
    }

    @Override
    public final void setProtocol(int protocol) {
        // The protocol is saved first because applyDefaultServer compares it with
        // "protocol_for_default" and loadServerCatalog picks its timestamp key by protocol.
        // Clearing the selection and setting App.autoConnect lets onServersLoaded choose and
        // connect a server for the new protocol.
        settingPreferences.saveSelectedProtocol(protocol);
        App.serverSelected = false;
        App.selectedServer = null;
        App.autoConnect = true;
        currentServer = null;
        startIp = null;
        applyDefaultServer(false, false);
        loadServerCatalog();
    }

    @Override
    public final void resetView() {
        // App.isVpnActive is cleared even without a view; the view also gets
        // App.reconnectRequested so it can show a pending reconnect.
        App.isVpnActive = false;
        if (isViewAttached()) {
            view.setConnectionState(null, false, App.reconnectRequested);
            view.resetConnectionView();
            view.setStatusText("");
        }
    }

    public final void handleConfigError(Throwable e) {
        e.printStackTrace();
        if (isViewAttached()) {
            try {
                // HTTP 404 shows server-not-found, 403 shows access denied, and anything else,
                // including non-HTTP errors, shows the generic config error. If the view call
                // throws, the generic error is shown instead. resetView runs in every case.
                if (e instanceof HttpException
                        && ((HttpException) e).code() == 404) {
                    view.showServerNotFound();
                } else if (e instanceof HttpException
                        && ((HttpException) e).code() == 403) {
                    view.showAccessDenied(Boolean.TRUE);
                } else {
                    view.showConfigError();
                }
                if (e instanceof HttpException)
                    Log.w("DashboardPresenterImpl",
                            "handleConfigError: "
                                    + ((HttpException) e).code());
            } catch (Exception e2) {
                view.showConfigError();
            }
        }
        resetView();
    }

    public static void onServersLoaded(DashboardPresenterImpl impl, List<Server> servers) {
        // A null or empty list reports a plain Throwable, which takes the generic error path, and
        // the method still carries on.
        if (servers == null || servers.isEmpty()) {
            impl.handleConfigError(new Throwable("Hey"));
        }
        try {
            // Three runnables are posted at 500 ms, 1.5 s and 3 s after every load, before the
            // list is checked further.
            App.serversLoaded = true;
            new Handler().postDelayed(
                    new DashboardRunnable(impl, 7), 500L);
            new Handler().postDelayed(
                    new DashboardRunnable(impl, 8), 1500L);
            new Handler().postDelayed(
                    new DashboardRunnable(impl, 9), 3000L);
        } catch (Exception e) { /* ignore */ }

        impl.serverList = servers;
        if (!impl.isViewAttached() || impl.serverList.isEmpty()) return;

        if (impl.pendingAction == null) impl.pendingAction = "";
        // Only these four actions are handled here. With the tunnel already up, the view shows
        // connected and the action is left in place.
        if (impl.pendingAction.equals("default")
                || impl.pendingAction.equals("country")
                || impl.pendingAction.equals("fast")
                || impl.pendingAction.equals("last")) {
            if (App.isVpnActive) {
                if (impl.isViewAttached())
                    impl.view.showVpnConnected();
                return;
            }
            SettingPreferences settings = impl.settingPreferences;
            switch (impl.pendingAction) {
                case "fast":
                    // "fast" starts loading ad settings if none are held, raises all auto-connect
                    // flags and defers the choice to a runnable 300 ms later.
                    if (impl.adSettings == null)
                        impl.loadAdSettings(false);
                    App.autoConnect = true;
                    App.autoConnectPending = true;
                    impl.connectPending = true;
                    new Handler().postDelayed(
                            new DashboardRunnable(impl, 10), 300L);
                    break;
                case "last":
                    if (impl.isViewAttached()) {
                        // Fetches the last used server for consumer 21 and posts runnable 11 after
                        // 500 ms.
                        Single on = impl.repository
                                .getLastServer()
                                .subscribeOn(Schedulers.io());
                        Single single = new SingleObserveOn<>(on, AndroidSchedulers.mainThread());
                        single.subscribe(new ConsumerSingleObserver<>(
                                new DashboardConsumer(impl, 21),
                                Throwable::printStackTrace));
                    }
                    new Handler().postDelayed(
                            new DashboardRunnable(impl, 11), 500L);
                    return;
                case "country":
                    // With no server shown, the start server from ad settings is the one to connect.
                    if (impl.currentServer == null) impl.useStartServer();
                    if (App.autoConnect && impl.isViewAttached()) {
                        impl.view.connectVpn(true, false);
                        impl.connectPending = false;
                    }
                    App.autoConnect = false;
                    break;
                case "default":
                    // applyDefaultServer with isNew restores the saved server and protocol. If
                    // none was saved, the start server from ad settings is used, and the second
                    // connectVpn argument is true here, unlike the "country" case.
                    impl.applyDefaultServer(true, true);
                    if (impl.currentServer == null) impl.useStartServer();
                    if (App.autoConnect && impl.isViewAttached()) {
                        impl.view.connectVpn(true, true);
                        impl.connectPending = false;
                    }
                    App.autoConnect = false;
                    break;
                default:
                    return;
            }
            // Actions that reach a break are cleared in memory and in preferences so they run
            // once.
            impl.pendingAction = "";
            settings.saveAction("");
            return;
        }

        // A pending reconnect to the server already connected is resumed at once. connectPending
        // is raised just for the connectVpn call and then cleared along with the auto-connect
        // flags.
        if (App.reconnectPending && App.selectedServer != null
                && App.connectedIp.equals(App.selectedServer.getIp())
                && impl.findServerByIp(App.selectedServer.getIp()) != null) {
            impl.currentServer = App.selectedServer;
            impl.connectPending = true;
            impl.view.connectVpn(true, true);
            impl.connectPending = false;
            App.autoConnectPending = false;
            App.autoConnect = false;
            return;
        }

        // With no manual choice and a start server still pending, the start server is shown and
        // the connection view reset; the pending flag is cleared first so this happens once.
        if (!App.serverSelected && App.startServerPending) {
            App.startServerPending = false;
            impl.useStartServer();
            impl.resetView();
            return;
        }

        Server selected;
        // findServerByIp also shows and assigns a matched server. A manual selection is then kept
        // as currentServer, and for a start IP the matched server is already current.
        if (App.serverSelected && (selected = App.selectedServer) != null) {
            if (impl.findServerByIp(selected.getIp()) != null) {
                impl.currentServer = App.selectedServer;
                return;
            }
        } else if (!TextUtils.isEmpty(impl.startIp)
                && impl.findServerByIp(impl.startIp) != null) {
            return;
        }

        // Ping-on-start with auto-connect hands the choice to pingServers(true), which can reuse
        // today's ping values.
        if (impl.pingOnStart && !App.isVpnActive && App.autoConnect) {
            if (!App.isVpnActive) impl.pingServers(true);
            return;
        }
        // Auto-select needs ad settings. Without them the code moves on to the current or start
        // server, and App.autoSelect leaves the choice to the ad settings once they arrive
        // (IntegrityInit), so either load may end last.
        App.autoSelect = (impl.autoSelectPending || impl.findMinClients)
                && !App.isVpnActive && App.autoConnect;
        if (App.autoSelect && impl.adSettings != null) {
            impl.selectServerFromAdSettings();
            return;
        }

        // An existing current server is connected only when all three auto-connect flags are set.
        // App.autoConnect is cleared either way so auto-connect fires at most once per load.
        if (impl.currentServer != null) {
            if (App.autoConnect && App.autoConnectPending && impl.connectPending && impl.isViewAttached()) {
                impl.view.connectVpn(impl.connectPending, true);
                impl.connectPending = false;
                App.autoConnectPending = false;
            }
            App.autoConnect = false;
        } else {
            impl.useStartServer();
        }
    }

    // ── Select fastest server ─────────────────────────────────
    public final void selectFastestServer(List<Server> servers) {
        // Keeps the lowest non-zero ping; on ties the earlier server wins. Example: pings 0, 45.2,
        // 30.1, 30.1 pick the third server. If every ping is 0, fastest stays null and
        // App.selectedServer becomes null while serverSelected is still set.
        Server fastest = null;
        for (Server s : servers) {
            if ((fastest == null && s.getPing() != 0.0F)
                    || (fastest != null
                    && fastest.getPing() > s.getPing()
                    && s.getPing() != 0.0F)) {
                fastest = s;
            }
        }
        String summary = "";
        for (int i = 0; i < servers.size(); i++) {
            summary = new StringBuilder(summary)
                    .append(servers.get(i).getName())
                    .append("   ")
                    .append(servers.get(i).getPing())
                    .append("\n")
                    .toString();
        }
        currentServer = fastest;
        App.serverSelected = true;
        App.selectedServer = fastest;
        if (isViewAttached() && currentServer != null) {
            view.showServer(currentServer);
            view.onFastestServerSelected();
        }
        // Connects only when the auto-connect flags and connectPending all hold; App.autoConnect
        // is cleared either way.
        if (App.autoConnectPending && App.autoConnect && connectPending && isViewAttached()) {
            view.connectVpn(connectPending, true);
            connectPending = false;
            App.autoConnectPending = false;
        }
        App.autoConnect = false;
    }

    // ── Use start / local servers ─────────────────────────────
    public final void useStartServer() {
        // The pro start server is chosen for non-FREE users only when a local pro IP is set for
        // the protocol; otherwise the free start server is used. Without ad settings the previous
        // App.selectedServer is shown.
        AdSettings ad = settingPreferences.getAdSettings();
        if (ad != null) {
            String saved = settingPreferences.isOpenVpnProtocol()
                    ? ad.getLocalProIp()
                    : ad.getSsLocalProIp();
            String target = userStatus != Status.FREE && !TextUtils.isEmpty(saved)
                    ? (settingPreferences.isOpenVpnProtocol()
                    ? ad.getStartProServer()
                    : ad.getSsStartProServer())
                    : (settingPreferences.isOpenVpnProtocol()
                    ? ad.getStartFreeServer()
                    : ad.getSsStartFreeServer());
            App.selectedServer = findServerByIp(target);
        }
        currentServer = App.selectedServer;
        view.showServer(currentServer);
    }

    public final void useLocalServer() {
        // Same local-IP choice as connectToLocalServer, but without the local == 0 check and
        // without raising needsRefresh afterwards.
        AdSettings ad = settingPreferences.getAdSettings();
        if (ad != null) {
            String saved = settingPreferences.isOpenVpnProtocol()
                    ? ad.getLocalProIp()
                    : ad.getSsLocalProIp();
            String target = userStatus != Status.FREE && !TextUtils.isEmpty(saved)
                    ? (settingPreferences.isOpenVpnProtocol()
                    ? ad.getLocalProIp()
                    : ad.getSsLocalProIp())
                    : (settingPreferences.isOpenVpnProtocol()
                    ? ad.getLocalIp()
                    : ad.getSsLocalIp());
            App.selectedServer = findServerByIp(target);
        }
        connectSelectedServer();
    }

    // ── Find server by IP ─────────────────────────────────────
    public final Server findServerByIp(String ip) {
        // Exact string match on IP; a null ip never matches. A hit becomes currentServer and is
        // shown. A miss returns the first server without assigning or showing it, or null for an
        // empty list.
        for (Server s : serverList) {
            if (s.getIp().equals(ip)) {
                currentServer = s;
                if (isViewAttached())
                    view.showServer(s);
                return s;
            }
        }
        return (serverList != null && !serverList.isEmpty())
                ? serverList.get(0) : null;
    }

    // ── Select server ─────────────────────────────────────────
    @Override
    public final void selectServer(Server server) {
        // currentServer is set even when no view is attached, and the tier is refreshed first so
        // the lock check uses the current subscription status.
        currentServer = server;
        if (!isViewAttached()) return;
        updateSubscriptionStatus();
        // Locked means a non-PRO user picking a non-FREE server while no tunnel is up and the
        // server is not the connected one. Example: a FREE user tapping a PRO server while
        // disconnected gets the pro dialog, and App.selectedServer is left as it was.
        boolean isLocked = userStatus != Status.PRO
                && server.getStatus() != Status.FREE
                && !App.isVpnActive
                && !App.connectedIp.equals(server.getIp());
        if (isLocked) {
            ((DashboardView) view).showProDialog(server);
        } else {
            App.serverSelected = true;
            App.selectedServer = server;
            view.showServer(server);
        }
    }

    @Override
    public final void showProgress() {
        // Forwards to the view only while one is attached.
        if (isViewAttached())
            view.showProgress();
    }
}
