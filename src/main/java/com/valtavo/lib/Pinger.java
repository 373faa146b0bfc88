/*
 * PingUtils' pinger (set by AppModule): the time a server takes to answer a ping. Also declares
 * an empty Callback interface.
 */
package com.valtavo.lib;

import com.stealthcopter.networktools.Ping;

import java.io.IOException;
import java.net.InetAddress;

public class Pinger {
    public interface Callback {
    }

    /** Milliseconds until host answers, or 0 when it doesn't answer within a second. */
    public float ping(String host) {
        try {
            long start = System.nanoTime();
            return InetAddress.getByName(host).isReachable(1000) ? (System.nanoTime() - start) / 1e6f : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /*
     * Declared as a networktools Ping.PingListener, with no body of its own.
     */
    static class EmptyPingListener implements Ping.PingListener {}
}
