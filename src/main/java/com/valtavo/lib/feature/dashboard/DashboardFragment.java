/*
 * The start screen: the selected server (flag, name, IP), the protocol choice, the connect button
 * and the session timer. Dagger sets presenter, repository, context and settingPreferences on
 * attach. The presenter picks the server and, on connect, fetches its config and hands it back
 * through setConnectionState, which starts the protocol's VPN through VpnStartRunnable. While the
 * view lives it is bound to the OpenVPN service, connected to the Shadowsocks service and
 * registered with WireGuardVpnService; the selected protocol's states come back through
 * onVpnState, and its time left through TimerTickRunnable.
 */
package com.valtavo.lib.feature.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.utils.StartService;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.services.BillingClientHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.VpnStatusProvider;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.dialog.ErrorProDialog;
import com.valtavo.lib.dialog.RateUsDialog;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.util.LocaleHelper;
import com.valtavo.lib.view.CircleTimerView;
import com.wg.VpnStatusCallback;
import com.wg.WireGuardVpnService;
import com.wireguard.android.backend.Tunnel;

import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;
import de.blinkt.openvpn.core.OpenVPNService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The fragment is its own engine callback for Shadowsocks (ShadowsocksConnection.Callback) and
 * WireGuard (VpnStatusCallback), while OpenVPN states arrive through the statusCallback field.
 */
public class DashboardFragment extends BaseFragment implements DashboardView, View.OnClickListener,
        ShadowsocksConnection.Callback, VpnStatusCallback {

    // Set by DaggerAppComponent.
    public DashboardPresenter presenter;
    public Repository repository;
    public Context context;
    public SettingPreferences settingPreferences;

    // Read and set by NavigationActivity.
    public boolean isViewCreated;
    public View contentView;
    public boolean refreshTimer;
    public boolean refreshFromApp;

    /**
     * Stays null when the host activity does not implement the interface, so onClick and loadAds
     * check it before use.
     */
    public OnFragmentInteractionListener listener;
    /**
     * The view fields are valid only while isViewCreated is true; every method that writes to them
     * checks that flag first, because engine callbacks can arrive after the view is gone.
     */
    public ImageView flagView;
    public TextView nameView;
    public TextView ipView;
    public TextView statusView;
    public TextView timerText;
    public RadioGroup protocolGroup;
    public Button connectButton;
    public View upgradeButton;
    public ProgressBar progressBar;
    public CircleTimerView timerView;
    public View handView;
    public View timerButton;

    /**
     * Built in onCreate, before any view exists. The same object serves as the reward listener,
     * the start-service result callback, the timer animator and the free-version listener of the
     * pro error dialog.
     */
    public DashboardCallbacks callbacks;
    public OnUserEarnedRewardListener rewardListener;
    /** A rewarded ad once closed is dropped and the next one loaded. */
    public final FullScreenContentCallback rewardAdCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            new AdCallbackRunnable(DashboardFragment.this, 1).run();
        }
    };
    /**
     * The result of the Shadowsocks start-service contract, delivered to callbacks.
     */
    public ActivityResultLauncher<Void> startServiceLauncher;
    /**
     * Null until the OpenVPN service is bound and again after it disconnects; onActivityResult and
     * stopVpn skip it while null.
     */
    public IOpenVPNAPIService openVpnService;
    public IShadowsocksService ssService;
    /**
     * Holds the config between handleVpnLevel and the permission result in onActivityResult.
     */
    public String openVpnConfig;
    /**
     * Service and engine callbacks come on other threads, so anything that touches views is posted
     * through this main-thread handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ShadowsocksConnection ssConnection = new ShadowsocksConnection();

    /**
     * Only the states CONNECTED and NOPROCESS carry meaning here; any other state passes as
     * neither connected nor stopped, and onVpnState drops it.
     */
    public IOpenVPNStatusCallback statusCallback = new IOpenVPNStatusCallback.Stub() {
        @Override
        public void newStatus(String uuid, String state, String message, String level) {
            onVpnState(0, "CONNECTED".equals(state), "NOPROCESS".equals(state));
        }

        @Override
        public void timeTick(long timeLeft) {
            // The tick arrives off the main thread; TimerTickRunnable runs on it.
            handler.post(new TimerTickRunnable(DashboardFragment.this, timeLeft));
        }
    };

    public final ServiceConnection openVpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The kind-4 step is posted only after the interface is stored, so it finds
            // openVpnService set.
            openVpnService = IOpenVPNAPIService.Stub.asInterface(binder);
            handler.post(new DashboardFragmentRunnable(DashboardFragment.this, 4));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so later calls don't reach a dead binder.
            openVpnService = null;
        }
    };
    public MenuHandler menuHandler;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    public long tickCount;
    /**
     * Cleared by reconnect.
     */
    public boolean pendingReconnect;
    /** The store's purchase of a plan, registered with the server (get-pro) by ProStatusListener. */
    public BillingClientHelper billingHelper;

    /**
     * What the screen's menu buttons open and close.
     */
    public interface MenuHandler {
        void toggle();
    }

    /**
     * What the dashboard asks of its activity.
     */
    public interface OnFragmentInteractionListener {
        void onShowAds();

        void onUpgradeClicked();
    }

    @Override
    public void onAttach(Context context) {
        // BaseFragment injects the Dagger fields inside super.onAttach, so context, presenter and
        // repository are usable from onCreate on.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated, which hands it to the timer view.
        callbacks = new DashboardCallbacks(this, 0);
        rewardListener = callbacks;
        // registerForActivityResult has to be called before the fragment is started, which is why
        // the registration sits in onCreate and not in a click handler.
        startServiceLauncher = registerForActivityResult(new StartService(), callbacks);
        // Uses the injected context, which is already set by onAttach.
        reviewManager = ReviewManagerFactory.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        flagView = view.findViewById(R.id.flag_image);
        nameView = view.findViewById(R.id.server_name);
        ipView = view.findViewById(R.id.server_ip);
        statusView = view.findViewById(R.id.status_text);
        timerText = view.findViewById(R.id.timer_text);
        protocolGroup = view.findViewById(R.id.protocol_group);
        connectButton = view.findViewById(R.id.connect_button);
        upgradeButton = view.findViewById(R.id.upgrade_button);
        progressBar = view.findViewById(R.id.progress_bar);
        timerView = view.findViewById(R.id.timer_view);
        // handView is the timer view itself and timerButton is the connect button itself; neither
        // is a separate view.
        handView = timerView;
        timerButton = connectButton;

        connectButton.setOnClickListener(new DashboardClickListener(this, 0));
        upgradeButton.setOnClickListener(new DashboardClickListener(this, 1));
        // showProtocol detaches this listener while it sets the saved protocol, then attaches a
        // fresh one.
        protocolGroup.setOnCheckedChangeListener(new ProtocolCheckedListener(this));
        timerView.configurePaints();
        timerView.setOnePlusAnimator(callbacks);
        updateUi(App.isVpnActive);
        // Set true here and false in onDestroyView; the guards in the view methods rely on it.
        isViewCreated = true;
        // Paired with unbindService in onDestroyView. BIND_AUTO_CREATE creates the service if it
        // is not running; the binder then arrives in openVpnConnection.
        context.bindService(new Intent(context, OpenVPNService.class), openVpnConnection, Context.BIND_AUTO_CREATE);
        // The Shadowsocks service reaches the fragment through A0 once it is connected; the
        // connection is undone with disconnect in onDestroyView.
        ssConnection.connect(this);
        // Unregistered in onDestroyView, so WireGuard states reach only a live view.
        WireGuardVpnService.Companion.registerCallback(this);

        // The FAQ is fetched ahead in the screen's language, as the FAQ screen asks for it.
        presenter.setPendingRegion(LocaleHelper.language(requireContext()));
        // The server IP argument is optional; when it is missing or empty (TextUtils.isEmpty
        // covers null), the presenter attaches without a start server.
        String startIp = getArguments() != null ? getArguments().getString("argument_server_ip") : null;
        if (TextUtils.isEmpty(startIp)) {
            presenter.attachView(this);
        } else {
            presenter.attachViewWithStart(this, startIp);
        }
        // A new helper is made each time the view is created, and its constructor starts the store
        // connection at once. Purchase results for the four plan ids go to ProStatusListener; no
        // price listener is set here.
        billingHelper = new BillingClientHelper(requireActivity(), null, new ProStatusListener(this, false),
                Arrays.asList(getString(R.string.vpn_lifetime), getString(R.string.vpn_month),
                        getString(R.string.vpn_six_month), getString(R.string.vpn_year)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before use, so the timer refresh and the reminder dialog happen on
        // one resume only.
        if (refreshTimer) {
            refreshTimer = false;
            // getLeftTime is in milliseconds, as updateTimer expects.
            updateTimer(settingPreferences.getLeftTime());
            // The session reminder's "yes": more time for a rewarded ad.
            if (refreshFromApp) {
                new AlertDialog.Builder(requireActivity()).setMessage(R.string.refresh_timer_finish_desc)
                        .setPositiveButton(R.string.watch_ad, new DashboardDialogClickListener(this, 0))
                        .setNegativeButton(R.string.no_thanks, new DialogDismissListener(0)).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so a callback that is already posted finds the view gone and returns.
        isViewCreated = false;
        context.unbindService(openVpnConnection);
        ssConnection.disconnect();
        WireGuardVpnService.Companion.unregisterCallback(this);
        // The presenter is detached last, after the engines and the service are released.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view == connectButton) {
            // The same button connects or disconnects, depending on App.isVpnActive.
            if (App.isVpnActive) {
                // The engine's stopped state resets the screen (onVpnState).
                stopVpn();
                presenter.stopVpnStatus();
            } else {
                // The presenter fetches the config and comes back through setConnectionState.
                presenter.connectSelectedServer();
            }
        } else if (view == upgradeButton && listener != null) {
            listener.onUpgradeClicked();
        }
    }

    /**
     * Called by NavigationActivity once it may show ads; subscribers get none.
     */
    public void loadAds() {
        if (shouldShowAds() && listener != null) {
            listener.onShowAds();
        }
    }

    public boolean shouldShowAds() {
        // Only status 1 (PRO) hides ads; any other stored value shows them.
        return repository.getSubscriptionStatus() != 1;
    }

    public boolean isActive() {
        // True only while the fragment is both added and resumed.
        return isAdded() && isResumed();
    }

    public void refreshState() {
        updateUi(App.isVpnActive);
        if (App.selectedServer != null) {
            showServer(App.selectedServer);
        }
    }

    public void updateUi(boolean connected) {
        if (!isViewCreated) return;
        connectButton.setText(connected ? R.string.dashboard_disconnect : R.string.dashboard_connect);
        // The protocol can't change while connected.
        for (int i = 0; i < protocolGroup.getChildCount(); i++) {
            protocolGroup.getChildAt(i).setEnabled(!connected);
        }
    }

    /**
     * Clears the pending flag first, then resets the screen before a fresh connect of the selected
     * server.
     */
    public void reconnect() {
        pendingReconnect = false;
        presenter.resetView();
        presenter.connectSelectedServer();
    }

    public void showToast(Activity activity, String text) {
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void recordAdsTime() {
        // Stores the current time in milliseconds under key_ads_time.
        settingPreferences.prefs.edit().putLong("key_ads_time", System.currentTimeMillis()).apply();
    }

    /**
     * Starts the VPN of the selected protocol (0 OpenVPN, 1 Shadowsocks, 2 WireGuard) with config.
     */
    public void startVpn(String config) {
        int protocol = settingPreferences.getSelectedProtocol();
        // Protocol 1 maps to the Shadowsocks action and 2 to the WireGuard action; any other
        // value, 0 included, passes action 2 for OpenVPN.
        int action = protocol == 1 ? VpnStartRunnable.ACTION_SHADOWSOCKS
                : protocol == 2 ? VpnStartRunnable.ACTION_WIREGUARD : 2;
        new VpnStartRunnable(this, config, action).run();
    }

    public void startWireGuard(String config) {
        Intent intent = new Intent(context, WireGuardVpnService.class);
        intent.putExtra("WG_CONFIG", config);
        // The tunnel is named after the server name shown on screen.
        intent.putExtra("WG_NAME", nameView.getText().toString());
        // Subscribers get no session timer (the presenter gives them no timer stream either).
        if (repository.getSubscriptionStatus() != 0) intent.putExtra("TIMER_DURATION", -1L);
        // startForegroundService lets the app start the service while the system limits background
        // starts; the service must then put itself in the foreground.
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Keeps the OpenVPN config for onActivityResult, which starts it once the permission step
     * (DashboardFragmentRunnable) allows.
     */
    public static void handleVpnLevel(DashboardFragment fragment, String config) {
        // A static helper that takes the fragment explicitly; the kind-6 step is posted to the
        // main thread after the config is stored.
        fragment.openVpnConfig = config;
        fragment.handler.post(new DashboardFragmentRunnable(fragment, 6));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 (the VPN permission request) is handled here.
        if (requestCode != 2) return;
        try {
            // A refused permission resets the screen, and no VPN starts.
            if (resultCode != Activity.RESULT_OK) {
                presenter.resetView();
            } else if (openVpnService != null) {
                openVpnService.startVPN(openVpnConfig);
            }
        } catch (RemoteException e) {
            // A RemoteException means the service process is gone; it is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Stops the running protocol's engine; its stopped state comes back through onVpnState.
     */
    public void stopVpn() {
        int protocol = settingPreferences.getSelectedProtocol();
        try {
            // The same protocol numbers as startVpn: 1 is Shadowsocks, 2 is WireGuard, anything
            // else is OpenVPN.
            if (protocol == 1) {
                Core.j();
            } else if (protocol == 2) {
                context.stopService(new Intent(context, WireGuardVpnService.class));
            } else if (openVpnService != null) {
                // Skipped when the OpenVPN service is not bound.
                openVpnService.disconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A state of one protocol's engine (0 OpenVPN, 1 Shadowsocks, 2 WireGuard), from any thread.
     * Only the selected protocol's states count: connected shows the session (and the connect ad
     * when the ad settings ask for it), stopped resets the screen, and both go out on
     * VpnStatusProvider.
     */
    public void onVpnState(int protocol, boolean connected, boolean stopped) {
        // Every check runs inside the post, so the view state and the protocol selected at run
        // time count. For example, OpenVPN reporting CONNECTED while protocol 1 is selected is
        // dropped.
        handler.post(() -> {
            if (!isViewCreated || protocol != settingPreferences.getSelectedProtocol() || !(connected || stopped)) return;
            // Emits true on connected and false on stopped; intermediate states never get this
            // far.
            VpnStatusProvider.emitStatus(connected);
            if (connected) {
                showVpnConnected();
                handler.post(new DashboardFragmentRunnable(this, 5));
            } else {
                // The stopped state resets the screen through the presenter.
                presenter.resetView();
            }
        });
    }

    // ── Engine callbacks: Shadowsocks, then WireGuard ──────────

    @Override
    public void A() {
    }

    @Override
    public void A0(IShadowsocksService service) {
        // Stored before the state read, which can throw RemoteException.
        ssService = service;
        // The engine's state as it stands, so a return to the screen shows a running session.
        try {
            // The service reports its state as an int, which is taken as the ordinal into
            // BaseService.State.
            t0(BaseService.State.values()[service.getState()], null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void t0(BaseService.State state, String profileName, String msg) {
        // Connected and Stopped count; other states such as connecting pass as neither and are
        // dropped.
        onVpnState(1, state == BaseService.State.Connected, state == BaseService.State.Stopped);
    }

    @Override
    public void Q0(TrafficStats stats) {
    }

    @Override
    public void f() {
    }

    @Override
    public void timeTick(long timeLeft) {
        handler.post(new TimerTickRunnable(this, timeLeft));
    }

    @Override
    public void onStateChanged(Tunnel.State state, String errorMessage) {
        // UP counts as connected and DOWN as stopped; any other tunnel state is dropped.
        onVpnState(2, state == Tunnel.State.UP, state == Tunnel.State.DOWN);
    }

    @Override
    public void onTimeLeft(int seconds) {
        // Seconds become milliseconds for updateTimer; for example, 90 gives 90000.
        handler.post(new TimerTickRunnable(this, seconds * 1000L));
    }

    // ── DashboardView ─────────────────────────────────────────

    @Override
    public void setConnectionState(String config, boolean connected, boolean isReconnecting) {
        // The buttons follow the new state first; the VPN starts only when connected is true and a
        // config is present.
        updateUi(connected);
        if (connected && config != null) {
            startVpn(config);
        }
    }

    @Override
    public void connectVpn(boolean connectPending, boolean fromStart) {
        // Both flags are ignored; a connect starts only while no VPN is active.
        if (!App.isVpnActive) {
            presenter.connectSelectedServer();
        }
    }

    @Override
    public void showConnectDialog(boolean connectPending, boolean fromStart) {
        // No dialog is shown; this behaves exactly like connectVpn.
        connectVpn(connectPending, fromStart);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showErrorView() {
        showError();
    }

    @Override
    public void hideErrorView() {
    }

    @Override
    public void showProgress() {
        if (isViewCreated) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (isViewCreated) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showConnectProgress(boolean visible) {
        if (!isViewCreated) return;
        // The connect button is disabled while a connect is in progress, so it can't be tapped
        // twice.
        connectButton.setEnabled(!visible);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showServersLoading(boolean visible) {
        if (visible) showProgress(); else hideProgress();
    }

    @Override
    public void showServer(Server server) {
        // A null server is ignored, as is any call after the view is gone.
        if (!isViewCreated || server == null) return;
        showServerName(server.getName());
        showServerIp(server.getIp());
        // Glide.with(this) ties the image load to the fragment's lifecycle.
        Glide.with(this).load(server.getFlagUrl()).into(flagView);
    }

    @Override
    public void showServerName(String name) {
        if (isViewCreated) nameView.setText(name);
    }

    @Override
    public void showServerIp(String ip) {
        if (isViewCreated) ipView.setText(ip);
    }

    // The dashboard has no server list of its own; the server list screen shows the lists.
    @Override
    public void showServerLists(ArrayList others, ArrayList favorites) {
    }

    @Override
    public void updateFavorites(ArrayList others, ArrayList favorites) {
    }

    @Override
    public void showProtocol(int protocol) {
        if (!isViewCreated) return;
        // Showing the saved protocol is no protocol change, so the listener is off meanwhile.
        protocolGroup.setOnCheckedChangeListener(null);
        // WireGuard has no radio here: none is checked, so either radio can switch away from it.
        protocolGroup.check(protocol == 1 ? R.id.protocol_ss_radio : protocol == 0 ? R.id.protocol_openvpn_radio : View.NO_ID);
        protocolGroup.setOnCheckedChangeListener(new ProtocolCheckedListener(this));
    }

    @Override
    public void showStatus(Status status) {
        // Only FREE shows the upgrade button; every other status hides it.
        if (isViewCreated) upgradeButton.setVisibility(status == Status.FREE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProStatus(Boolean isPro) {
        // A refused pro status is stored too, so pro servers are locked again.
        if (!isPro) repository.setSubscriptionStatus(0);
        // PRO hides the upgrade button and FREE shows it.
        showStatus(isPro ? Status.PRO : Status.FREE);
    }

    @Override
    public void showProDialog(Server server) {
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showRewardDialog(server);
        }
    }

    @Override
    public void onProForbidden(Boolean register) {
        // Without an activity the dialog can't be shown, so the call does nothing.
        if (getActivity() == null) return;
        // The dialog is opened with code 403, and its free-version choice goes to callbacks.
        ErrorProDialog dialog = new ErrorProDialog(getActivity(), settingPreferences, 403);
        dialog.setFreeVersionListener(callbacks);
        dialog.show();
    }

    @Override
    public void updateTimer(long timeLeft) {
        if (!isViewCreated) return;
        // Milliseconds are cut to whole seconds; for example, 3725000 ms gives 3725 s, shown as
        // "01:02:05". Locale.US keeps the digits ASCII. For the ring, 1800000 ms gives 360 × (1 −
        // 0.5) = 180, and anything over an hour gives 0.
        long seconds = timeLeft / 1000L;
        timerText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L));
        // The ring shows up to one hour left.
        timerView.setStartAngle(360f * (1f - Math.min(timeLeft, 3600000L) / 3600000f));
    }

    @Override
    public void setStatusText(String text) {
        if (isViewCreated) statusView.setText(text);
    }

    @Override
    public void resetConnectionView() {
        updateUi(false);
        // Clears the timer text, which updateUi does not touch.
        if (isViewCreated) timerText.setText("");
    }

    @Override
    public void showVpnConnected() {
        updateUi(true);
        setStatusText(getString(R.string.dashboard_connected));
    }

    @Override
    public void showVpnActiveMessage() {
        showToast(getActivity(), getString(R.string.disconnect_before_select));
    }

    @Override
    public void showError() {
        showToast(getActivity(), getString(R.string.error_message));
    }

    @Override
    public void showServerNotFound() {
        showToast(getActivity(), getString(R.string.dashboard_server_not_found));
    }

    @Override
    public void showAccessDenied(Boolean denied) {
        showToast(getActivity(), getString(R.string.dashboard_access_denied));
    }

    @Override
    public void showConfigError() {
        showError();
    }

    @Override
    public void showRateDialog() {
        // The stored counter is a long, cast to int for the dialog; the second argument is true
        // only for status 1. The dialog is shown through the parent fragment manager.
        RateUsDialog.Companion.newInstance((int) settingPreferences.prefs.getLong("key_last_rate_us_counter", 0L),
                repository.getSubscriptionStatus() == 1).show(getParentFragmentManager(), null);
    }

    @Override
    public void showRateUsScreen() {
        // The review flow request is asynchronous; DashboardListener receives the completed task.
        reviewManager.requestReviewFlow().addOnCompleteListener(new DashboardListener(this));
    }
}
