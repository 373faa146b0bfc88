/*
 * Reads and writes settings in the private servers_preference SharedPreferences file. Favorites
 * are returned as a list copied from the stored string set. The last API URL falls back to a
 * default. Load times are stored under separate keys for Shadowsocks and other servers.
 */
package com.valtavo.lib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The object to save all user preferences, e.g. server configuration.
 */

public class Preferences {
    public final SharedPreferences pref;

    public Preferences(@NonNull Context context) {
        pref = context.getSharedPreferences("servers_preference", Context.MODE_PRIVATE);
    }

    public final ArrayList getFavorites() {
        // A missing key gives an empty list. The new ArrayList is a copy, so callers can change it
        // without altering the stored set; its order follows the set's iteration order.
        Set<String> ids = pref.getStringSet("key_favorite", new HashSet<>());
        return new ArrayList<>(ids);
    }

    public final String getLastUrl() {
        return pref.getString("key_last_url",
                "https://api.vpnapp.example/api/");
    }

    public final void saveLoadTime(long time, boolean isShadowsocks) {
        // isShadowsocks selects the key, so the two load times are stored separately and never
        // overwrite each other.
        pref.edit().putLong(isShadowsocks ? "key_last_load_time_ss" : "key_last_load_time", time)
                .apply();
    }

    @NotNull
    public final String getReserveUrlManual() {
        return pref.getString("key_reserve_url_manual", "");
    }

    // added for settings: the id and name the settings screen's nearby section shows (nothing stores them yet)
    public final String getNearbyId() {
        return pref.getString("key_nearby_id", "");
    }

    public final String getNearbyName() {
        return pref.getString("key_nearby_name", "");
    }

    // added for services: the mode VpnRefreshTimerNotification checks (1 = no refresh notices)
    public final int getMode() {
        return pref.getInt("key_mode", 0);
    }
}
