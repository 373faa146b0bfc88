/* Stand-in for the networktools library's Ping: only its listener type, which the app names. */
package com.stealthcopter.networktools;

public class Ping {
    public interface PingListener {
    }
}
