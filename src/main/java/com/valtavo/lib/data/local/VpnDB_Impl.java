/*
 * Concrete Room database for VpnDB. It builds the SQLite open helper around the SchemaDelegate
 * schema delegate and registers the servers and history tables for change tracking. It also
 * creates each DAO implementation lazily, at most once even under concurrent calls.
 */
package com.valtavo.lib.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VpnDB_Impl extends VpnDB {
    public volatile HistoryDao_Impl _historyDao;
    public volatile VpnDao_Impl _vpnDao;

    // Builds the open helper for the database file.
    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash is the identity hash that SchemaDelegate also writes into
        // room_master_table; the delegate supplies table creation, opening and schema validation.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new SchemaDelegate(this),
                "50a2f820189a2c3c2bf7148b04a60194", "05e67ac7c4c84636da5eb4568f7466e8");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(helper);
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(builder.build());
        return _helper;
    }

    // Tracks changes of the "servers" and "history" tables.
    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // These table names must match the tables created in SchemaDelegate.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "servers", "history");
    }

    // Type converters required per DAO.
    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Empty lists mean neither DAO uses a type converter.
        _typeConvertersMap.put(VpnDao.class, Collections.emptyList());
        _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    // No auto-migration specs.
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    // No auto-migrations.
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList();
    }

    // Empties both tables in one transaction.
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `servers`");
            _db.execSQL("DELETE FROM `history`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    // The callbacks and the open hook are protected in RoomDatabase, so SchemaDelegate reaches them
    // through these two.
    final List<? extends RoomDatabase.Callback> callbacks() {
        return mCallbacks;
    }

    final void opened(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
    }

    @Override
    public HistoryDao historyDao() {
        HistoryDao_Impl historyDao;
        // Double-checked locking: the volatile field is read without the lock and created only
        // inside it, so concurrent first calls still share one HistoryDao_Impl.
        if (this._historyDao != null) {
            return this._historyDao;
        }
        synchronized (this) {
            if (this._historyDao == null) {
                this._historyDao = new HistoryDao_Impl(this);
            }
            historyDao = this._historyDao;
        }
        return historyDao;
    }

    @Override
    public VpnDao vpnDao() {
        VpnDao_Impl vpnDao;
        // Same once-only lazy creation as historyDao, for VpnDao_Impl.
        if (this._vpnDao != null) {
            return this._vpnDao;
        }
        synchronized (this) {
            if (this._vpnDao == null) {
                this._vpnDao = new VpnDao_Impl(this);
            }
            vpnDao = this._vpnDao;
        }
        return vpnDao;
    }

    /*
     * Room open-helper delegate that owns the on-disk schema of VpnDB. It creates the servers and
     * history tables and the room_master_table identity row, and it drops the tables. On open it
     * stores the database on VpnDB_Impl and notifies registered callbacks. Before the database is
     * used, it checks that the tables found match the expected columns.
     */
    static class SchemaDelegate extends RoomOpenHelper.Delegate {
        public final VpnDB_Impl database;

        public SchemaDelegate(VpnDB_Impl database) {
            // 20 matches the version in VpnDB's @Database annotation.
            super(20);
            this.database = database;
        }

        // Creates all tables and the Room master table.
        @Override
        public final void createAllTables(SupportSQLiteDatabase _db) {
            // servers is keyed by ip, so there is one row per ip. ping, type, local and both position
            // columns are NOT NULL, matching the true flags in the validation below.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`name` TEXT, `status` TEXT, `signal` TEXT, `flag_url` TEXT, `ip` TEXT NOT NULL, `map_url` TEXT, `ping` REAL NOT NULL, `country` TEXT, `type` INTEGER NOT NULL, `local` INTEGER NOT NULL, `position` INTEGER NOT NULL, `position_ss` INTEGER NOT NULL, `services` TEXT, PRIMARY KEY(`ip`))");
            // history is keyed by time, so two entries with the same time value cannot coexist.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`time` INTEGER NOT NULL, `server` TEXT, PRIMARY KEY(`time`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The stored identity hash is the same string given to RoomOpenHelper in VpnDB_Impl, which
            // Room compares on later opens.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50a2f820189a2c3c2bf7148b04a60194')");
        }

        // Drops all tables.
        @Override
        public final void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `servers`");
            _db.execSQL("DROP TABLE IF EXISTS `history`");
            if (this.database.callbacks() != null) {
                for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) this.database.callbacks()) {
                    callback.onDestructiveMigration(_db);
                }
            }
        }

        // Called after the database was created.
        @Override
        public final void onCreate(SupportSQLiteDatabase _db) {
            if (this.database.callbacks() != null) {
                for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) this.database.callbacks()) {
                    callback.onCreate(_db);
                }
            }
        }

        // Called when the database was opened; notifies the callbacks.
        @Override
        public final void onOpen(SupportSQLiteDatabase _db) {
            // The database is stored on VpnDB_Impl before any callback receives it.
            this.database.opened(_db);
            if (this.database.callbacks() != null) {
                for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) this.database.callbacks()) {
                    callback.onOpen(_db);
                }
            }
        }

        @Override
        public final void onPreMigrate(SupportSQLiteDatabase _db) {
        }

        @Override
        public final void onPostMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
        }

        // Compares the expected schema with the one found in the database.
        @Override
        public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Each Column takes the NOT NULL flag third and the primary-key position fourth (1 for ip,
            // 0 for the rest). Both must agree with the CREATE TABLE statement; for example, ping is
            // REAL NOT NULL, so its flag is true.
            HashMap _columnsServers = new HashMap(13);
            _columnsServers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _columnsServers.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
            _columnsServers.put("signal", new TableInfo.Column("signal", "TEXT", false, 0, null, 1));
            _columnsServers.put("flag_url", new TableInfo.Column("flag_url", "TEXT", false, 0, null, 1));
            _columnsServers.put("ip", new TableInfo.Column("ip", "TEXT", true, 1, null, 1));
            _columnsServers.put("map_url", new TableInfo.Column("map_url", "TEXT", false, 0, null, 1));
            _columnsServers.put("ping", new TableInfo.Column("ping", "REAL", true, 0, null, 1));
            _columnsServers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
            _columnsServers.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
            _columnsServers.put("local", new TableInfo.Column("local", "INTEGER", true, 0, null, 1));
            _columnsServers.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
            _columnsServers.put("position_ss", new TableInfo.Column("position_ss", "INTEGER", true, 0, null, 1));
            _columnsServers.put("services", new TableInfo.Column("services", "TEXT", false, 0, null, 1));
            HashSet _foreignKeysServers = new HashSet(0);
            HashSet _indicesServers = new HashSet(0);
            TableInfo _infoServers = new TableInfo("servers", _columnsServers, _foreignKeysServers, _indicesServers);
            TableInfo _existingServers = TableInfo.read(_db, "servers");
            // Validation stops at the first mismatch: if the servers table found lacks the services
            // column, that table is reported and history is never examined.
            if (!_infoServers.equals(_existingServers)) {
                return new RoomOpenHelper.ValidationResult(false, "servers(com.valtavo.lib.data.pojo.Server).\n Expected:\n" + _infoServers + "\n Found:\n" + _existingServers);
            }
            HashMap _columnsHistory = new HashMap(2);
            _columnsHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, 1));
            _columnsHistory.put("server", new TableInfo.Column("server", "TEXT", false, 0, null, 1));
            HashSet _foreignKeysHistory = new HashSet(0);
            HashSet _indicesHistory = new HashSet(0);
            TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
            TableInfo _existingHistory = TableInfo.read(_db, "history");
            // history must have time as an INTEGER NOT NULL primary key and a nullable TEXT server
            // column, as in its CREATE statement.
            if (!_infoHistory.equals(_existingHistory)) {
                return new RoomOpenHelper.ValidationResult(false, "history(com.valtavo.lib.data.pojo.HistoryItem).\n Expected:\n" + _infoHistory + "\n Found:\n" + _existingHistory);
            }
            // true with a null message means both tables matched.
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
