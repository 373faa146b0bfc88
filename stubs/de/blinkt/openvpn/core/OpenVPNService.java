/*
 * Stand-in for the OpenVPN engine's service (de.blinkt.openvpn.core.OpenVPNService), in the shape
 * the app's fork of it has: Dagger sets repository and settingPreferences, onBind hands out the
 * API, and the "clear_notification" action is handled. It runs no openvpn process and makes no
 * tunnel. A started profile reports CONNECTING, then CONNECTED with the server of its remote
 * line, and NOPROCESS on disconnect; one with no remote line can't start and reports NOPROCESS.
 * The app hands it no session length, so it keeps no session clock: it sends no timeTick and
 * addOneTime has nothing to extend.
 */
package de.blinkt.openvpn.core;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;

import dagger.android.AndroidInjection;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;

public class OpenVPNService extends Service {

    /**
     * The refresh-timer notice of VpnRefreshTimerNotification, whose action buttons leave it up.
     */
    private static final int REFRESH_TIMER_NOTIFICATION_ID = 116;

    // Set by Dagger in onCreate.
    public Repository repository;
    public SettingPreferences settingPreferences;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IOpenVPNStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private String uuid;
    private String state = "NOPROCESS";
    private String message = "";
    private String level = "LEVEL_NOTCONNECTED";

    private final IOpenVPNAPIService.Stub api = new IOpenVPNAPIService.Stub() {
        @Override
        public Intent prepareVPNService() {
            return VpnService.prepare(OpenVPNService.this);
        }

        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException {
            callbacks.add(callback);
            callback.newStatus(uuid, state, message, level);
        }

        @Override
        public void setForegrounded(boolean foregrounded) {
        }

        @Override
        public void addOneTime() {
        }

        @Override
        public void startVPN(String inlineConfig) throws RemoteException {
            String server = remoteOf(inlineConfig);
            if (server == null) {
                stop();
                return;
            }
            handler.removeCallbacksAndMessages(null);
            uuid = UUID.randomUUID().toString();
            report("CONNECTING", "", "LEVEL_CONNECTING_NO_SERVER_REPLY_YET");
            handler.post(() -> report("CONNECTED", server, "LEVEL_CONNECTED"));
        }

        @Override
        public void disconnect() {
            stop();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidInjection.inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return api;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "clear_notification".equals(intent.getAction())) {
            getSystemService(NotificationManager.class).cancel(REFRESH_TIMER_NOTIFICATION_ID);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void stop() {
        handler.removeCallbacksAndMessages(null);
        report("NOPROCESS", "", "LEVEL_NOTCONNECTED");
    }

    private void report(String state, String message, String level) {
        this.state = state;
        this.message = message;
        this.level = level;
        for (IOpenVPNStatusCallback callback : callbacks) {
            try {
                callback.newStatus(uuid, state, message, level);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first "remote host [port]" line as host:port; OpenVPN's default port is 1194.
     */
    private static String remoteOf(String config) {
        if (config == null) return null;
        for (String line : config.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length > 1 && words[0].equals("remote")) {
                return words[1] + ":" + (words.length > 2 ? words[2] : "1194");
            }
        }
        return null;
    }
}
