/*
 * Stand-in for the Shadowsocks engine's traffic figures (com.github.shadowsocks.aidl.TrafficStats).
 * The stand-in carries no traffic, so it never reports any.
 */
package com.github.shadowsocks.aidl;

public final class TrafficStats {
}
