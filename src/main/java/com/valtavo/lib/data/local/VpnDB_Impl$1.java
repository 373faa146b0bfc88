/*
 * Room open-helper delegate that owns the on-disk schema of VpnDB. It creates the servers and
 * history tables and the room_master_table identity row, and it drops the tables. On open it
 * stores the database on VpnDB_Impl and notifies registered callbacks. Before the database is
 * used, it checks that the tables found match the expected columns.
 */
package com.valtavo.lib.data.local;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

class VpnDB_Impl$1 extends RoomOpenHelper.Delegate {
    public final VpnDB_Impl database;

    public VpnDB_Impl$1(VpnDB_Impl database) {
        // 20 matches the version in VpnDB's @Database annotation.
        super(20);
        this.database = database;
    }

    // Creates all tables and the Room master table.
    @Override
    public final void a(FrameworkSQLiteDatabase _db) {
        // servers is keyed by ip, so there is one row per ip. ping, type, local and both position
        // columns are NOT NULL, matching the true flags in the validation below.
        _db.u("CREATE TABLE IF NOT EXISTS `servers` (`name` TEXT, `status` TEXT, `signal` TEXT, `flag_url` TEXT, `ip` TEXT NOT NULL, `map_url` TEXT, `ping` REAL NOT NULL, `country` TEXT, `type` INTEGER NOT NULL, `local` INTEGER NOT NULL, `position` INTEGER NOT NULL, `position_ss` INTEGER NOT NULL, `services` TEXT, PRIMARY KEY(`ip`))");
        // history is keyed by time, so two entries with the same time value cannot coexist.
        _db.u("CREATE TABLE IF NOT EXISTS `history` (`time` INTEGER NOT NULL, `server` TEXT, PRIMARY KEY(`time`))");
        _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is the same string given to RoomOpenHelper in VpnDB_Impl, which
        // Room compares on later opens.
        _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50a2f820189a2c3c2bf7148b04a60194')");
    }

    // Drops all tables.
    @Override
    public final void b(FrameworkSQLiteDatabase _db) {
        _db.u("DROP TABLE IF EXISTS `servers`");
        _db.u("DROP TABLE IF EXISTS `history`");
        if (this.database.g != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) this.database.g) {
                callback.getClass();
            }
        }
    }

    // Called after the database was created.
    @Override
    public final void c(FrameworkSQLiteDatabase _db) {
        if (this.database.g != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) this.database.g) {
                callback.getClass();
            }
        }
    }

    // Called when the database was opened; notifies the callbacks.
    @Override
    public final void d(FrameworkSQLiteDatabase _db) {
        // The database is stored on VpnDB_Impl before any callback receives it.
        this.database.a = _db;
        this.database.l(_db);
        if (this.database.g != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) this.database.g) {
                callback.a(_db);
            }
        }
    }

    @Override
    public final void e(FrameworkSQLiteDatabase _db) {
    }

    @Override
    public final void f(FrameworkSQLiteDatabase _db) {
        DBUtil.a(_db);
    }

    // Compares the expected schema with the one found in the database.
    @Override
    public final RoomOpenHelper.ValidationResult g(FrameworkSQLiteDatabase _db) {
        // Each Column takes the primary-key position first (1 for ip, 0 for the rest) and the NOT
        // NULL flag fifth. Both must agree with the CREATE TABLE statement; for example, ping is
        // REAL NOT NULL, so its flag is true.
        HashMap _columnsServers = new HashMap(13);
        _columnsServers.put("name", new TableInfo.Column(0, "name", "TEXT", null, false, 1));
        _columnsServers.put("status", new TableInfo.Column(0, "status", "TEXT", null, false, 1));
        _columnsServers.put("signal", new TableInfo.Column(0, "signal", "TEXT", null, false, 1));
        _columnsServers.put("flag_url", new TableInfo.Column(0, "flag_url", "TEXT", null, false, 1));
        _columnsServers.put("ip", new TableInfo.Column(1, "ip", "TEXT", null, true, 1));
        _columnsServers.put("map_url", new TableInfo.Column(0, "map_url", "TEXT", null, false, 1));
        _columnsServers.put("ping", new TableInfo.Column(0, "ping", "REAL", null, true, 1));
        _columnsServers.put("country", new TableInfo.Column(0, "country", "TEXT", null, false, 1));
        _columnsServers.put("type", new TableInfo.Column(0, "type", "INTEGER", null, true, 1));
        _columnsServers.put("local", new TableInfo.Column(0, "local", "INTEGER", null, true, 1));
        _columnsServers.put("position", new TableInfo.Column(0, "position", "INTEGER", null, true, 1));
        _columnsServers.put("position_ss", new TableInfo.Column(0, "position_ss", "INTEGER", null, true, 1));
        _columnsServers.put("services", new TableInfo.Column(0, "services", "TEXT", null, false, 1));
        HashSet _foreignKeysServers = new HashSet(0);
        HashSet _indicesServers = new HashSet(0);
        TableInfo _infoServers = new TableInfo("servers", _columnsServers, _foreignKeysServers, _indicesServers);
        TableInfo _existingServers = TableInfo.a(_db, "servers");
        // Validation stops at the first mismatch: if the servers table found lacks the services
        // column, that table is reported and history is never examined.
        if (!_infoServers.equals(_existingServers)) {
            return new RoomOpenHelper.ValidationResult("servers(com.valtavo.lib.data.pojo.Server).\n Expected:\n" + _infoServers + "\n Found:\n" + _existingServers, false);
        }
        HashMap _columnsHistory = new HashMap(2);
        _columnsHistory.put("time", new TableInfo.Column(1, "time", "INTEGER", null, true, 1));
        _columnsHistory.put("server", new TableInfo.Column(0, "server", "TEXT", null, false, 1));
        HashSet _foreignKeysHistory = new HashSet(0);
        HashSet _indicesHistory = new HashSet(0);
        TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        TableInfo _existingHistory = TableInfo.a(_db, "history");
        // history must have time as an INTEGER NOT NULL primary key and a nullable TEXT server
        // column, as in its CREATE statement.
        if (!_infoHistory.equals(_existingHistory)) {
            return new RoomOpenHelper.ValidationResult("history(com.valtavo.lib.data.pojo.HistoryItem).\n Expected:\n" + _infoHistory + "\n Found:\n" + _existingHistory, false);
        }
        // A null message with true means both tables matched.
        return new RoomOpenHelper.ValidationResult(null, true);
    }
}
