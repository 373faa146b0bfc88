/*
 * Concrete Room database for VpnDB. It builds the SQLite open helper around the VpnDB_Impl$1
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
        // The first hash is the identity hash that VpnDB_Impl$1 also writes into
        // room_master_table; the delegate supplies table creation, opening and schema validation.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new VpnDB_Impl$1(this),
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
        // These table names must match the tables created in VpnDB_Impl$1.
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

    // The callbacks and the open hook are protected in RoomDatabase, so VpnDB_Impl$1 reaches them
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
}
