/*
 * Polling task that requestPermissionsAndStart posts after asking for permissions. Once they are
 * granted it starts discovery on a television and advertising elsewhere; until then it reposts
 * itself on mainHandler every second.
 */
package com.valtavo.lib;

class NearbyAPIHelper$4 implements Runnable {
    public final NearbyAPIHelper helper;

    public NearbyAPIHelper$4(NearbyAPIHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (helper.hasPermissions()) {
            if (App.isTelevision()) {
                helper.startDiscovery();
            } else {
                helper.startAdvertising();
            }
        } else {
            helper.mainHandler.postDelayed(this, 1000);
        }
    }
}
