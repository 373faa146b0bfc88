/*
 * Stand-in for the Shadowsocks engine's direct-boot helper
 * (com.github.shadowsocks.utils.DirectBoot), with the member name the app's fork of it has. The
 * engine keeps a copy of the running profile in device-protected storage for a start before
 * unlock; the stand-in keeps none, so a() has nothing to clear.
 */
package com.github.shadowsocks.utils;

public final class DirectBoot {

    private DirectBoot() {
    }

    public static void a() {
    }
}
