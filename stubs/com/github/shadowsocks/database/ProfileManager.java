/*
 * Stand-in for the Shadowsocks engine's profile store
 * (com.github.shadowsocks.database.ProfileManager), with the member names the app's fork of it
 * has, over the in-memory PrivateDatabase.
 */
package com.github.shadowsocks.database;

import java.util.concurrent.atomic.AtomicLong;

public final class ProfileManager {

    private static final AtomicLong nextId = new AtomicLong(1);

    private ProfileManager() {
    }

    /**
     * Stores the profile under a new id.
     */
    public static void a(Profile profile) {
        profile.id = nextId.getAndIncrement();
        PrivateDatabase.a().profiles.put(profile.id, profile);
    }

    public static Profile getProfile(long id) {
        return PrivateDatabase.a().profiles.get(id);
    }
}
