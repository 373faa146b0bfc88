/*
 * Stand-in for the Shadowsocks engine's profile database
 * (com.github.shadowsocks.database.PrivateDatabase), with the member names the app's fork of it
 * has. The profiles are kept in memory for the life of the process.
 */
package com.github.shadowsocks.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PrivateDatabase {

    private static final ProfileDao profileDao = new ProfileDao();

    private PrivateDatabase() {
    }

    public static ProfileDao a() {
        return profileDao;
    }

    public static final class ProfileDao {

        final Map<Long, Profile> profiles = new ConcurrentHashMap<>();

        private ProfileDao() {
        }

        /**
         * All stored profiles.
         */
        public List<Profile> a() {
            return new ArrayList<>(profiles.values());
        }
    }
}
