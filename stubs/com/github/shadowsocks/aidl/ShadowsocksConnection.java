/*
 * Stand-in for the Shadowsocks engine's client connection
 * (com.github.shadowsocks.aidl.ShadowsocksConnection) and its Callback, with the member names the
 * app's fork of it has (timeTick is the fork's own). The service is in process: connect hands the
 * callback BaseService's binder at once, and the callback hears each state.
 */
package com.github.shadowsocks.aidl;

import com.github.shadowsocks.bg.BaseService;

public final class ShadowsocksConnection {

    public interface Callback {

        /**
         * The service went away; an in-process service never does.
         */
        void A();

        /**
         * The service is connected.
         */
        void A0(IShadowsocksService service);

        /**
         * The engine's new state, the profile's name, and a message when it stopped on an error.
         */
        void t0(BaseService.State state, String profileName, String msg);

        /**
         * Traffic of the running profile; the stand-in carries none.
         */
        void Q0(TrafficStats stats);

        /**
         * The service's binder died; an in-process one never does.
         */
        void f();

        /**
         * Time left of the connected session, in milliseconds, once a second.
         */
        void timeTick(long timeLeft);
    }

    private Callback callback;

    public void connect(Callback callback) {
        disconnect();
        this.callback = callback;
        BaseService.callbacks.add(callback);
        callback.A0(BaseService.binder);
    }

    public void disconnect() {
        if (callback != null) BaseService.callbacks.remove(callback);
        callback = null;
    }
}
