/*
 * Stand-in for the Shadowsocks engine's background service (com.github.shadowsocks.bg.BaseService)
 * and its State, in the shape the app's fork of it has. It runs no proxy and makes no tunnel: a
 * started profile goes Connecting, then Connected, to every connected
 * ShadowsocksConnection.Callback; a stop goes Stopping, then Stopped. The app hands it no session
 * length, so it keeps no session clock: it sends no timeTick and addOneTime has nothing to extend.
 */
package com.github.shadowsocks.bg;

import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.database.Profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BaseService {

    /**
     * The app reads the ordinal: 1 connecting, 2 connected, 3 stopping, 0 and 4 not running.
     */
    public enum State { Idle, Connecting, Connected, Stopping, Stopped }

    public static final List<ShadowsocksConnection.Callback> callbacks =
            new CopyOnWriteArrayList<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile State state = State.Idle;
    private static Profile profile;

    public static final IShadowsocksService binder = new IShadowsocksService() {
        @Override
        public int getState() {
            return state.ordinal();
        }

        @Override
        public void addOneTime() {
        }
    };

    private BaseService() {
    }

    /**
     * A null profile, when none was switched to, stops at once with a message.
     */
    public static void start(Profile toStart) {
        stop();
        profile = toStart;
        if (toStart == null) {
            report(State.Stopped, "No profile selected");
            return;
        }
        report(State.Connecting, null);
        handler.post(() -> report(State.Connected, null));
    }

    /**
     * Only a connecting or connected profile is stopped; otherwise nothing is reported.
     */
    public static void stop() {
        if (state != State.Connecting && state != State.Connected) return;
        handler.removeCallbacksAndMessages(null);
        report(State.Stopping, null);
        report(State.Stopped, null);
    }

    private static void report(State newState, String message) {
        state = newState;
        String name = profile == null ? null : profile.name;
        for (ShadowsocksConnection.Callback callback : callbacks) {
            callback.t0(newState, name, message);
        }
    }
}
