/*
 * Stand-in for the WireGuard tunnel library's tunnel handle (com.wireguard.android.backend.Tunnel):
 * the app's tunnel implements it, and GoBackend tells it each state it moves to.
 */
package com.wireguard.android.backend;

public interface Tunnel {

    enum State { DOWN, TOGGLE, UP }

    String getName();

    void onStateChange(State newState);
}
