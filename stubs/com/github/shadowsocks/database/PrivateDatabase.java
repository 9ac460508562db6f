// Stand-in for the ss library's private database: its profiles, kept in memory.
package com.github.shadowsocks.database;

public final class PrivateDatabase {
    /** Java's view of the library's companion object. */
    public static final Companion Companion = new Companion();
    private static final Profile.Dao PROFILE_DAO = new Profile.Dao();

    private PrivateDatabase() {
    }

    public static final class Companion {

        private Companion() {
        }

        public Profile.Dao getProfileDao() {
            return PROFILE_DAO;
        }
    }
}
