/*
 * Stand-in for the Shadowsocks engine's background service (com.github.shadowsocks.bg.BaseService)
 * and its State, in the shape the app's fork of it has. It runs no proxy and makes no tunnel: a
 * started profile goes Connecting, then Connected, and ticks its time left once a second to every
 * connected ShadowsocksConnection.Callback; a stop, or the time running out, goes Stopping, then
 * Stopped.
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

    /**
     * A session starts with one allowance, the hour a WireGuard session gets by default, and
     * addOneTime adds another.
     */
    private static final long ONE_TIME_MS = 60 * 60 * 1000L;

    public static final List<ShadowsocksConnection.Callback> callbacks =
            new CopyOnWriteArrayList<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile State state = State.Idle;
    private static Profile profile;
    private static long timeLeft;

    public static final IShadowsocksService binder = new IShadowsocksService() {
        @Override
        public int getState() {
            return state.ordinal();
        }

        @Override
        public void addOneTime() {
            timeLeft += ONE_TIME_MS;
        }
    };

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeLeft = Math.max(0L, timeLeft - 1000L);
            for (ShadowsocksConnection.Callback callback : callbacks) callback.timeTick(timeLeft);
            if (timeLeft == 0L) {
                stop();
            } else {
                handler.postDelayed(this, 1000L);
            }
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
        handler.post(() -> {
            timeLeft = ONE_TIME_MS;
            report(State.Connected, null);
            handler.postDelayed(tick, 1000L);
        });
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
