/*
 * Implements VpnDao over the servers table of VpnDB, using Room's prepared statements for writes
 * and bound queries for reads. Each write method asserts it is off the main thread, acquires its
 * shared statement, binds arguments by 1-based index, runs it inside a transaction and releases
 * the statement in a finally block. Read methods build a RoomSQLiteQuery and hand it, with a
 * mapping callable, to RxRoom, so no database work happens until the returned Single or Flowable
 * is subscribed. All statement helpers are created once in the constructor and shared by every
 * call on this instance.
 */
package com.valtavo.lib.data.local

import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom

import com.valtavo.lib.data.local.converter.SignalConverter
import com.valtavo.lib.data.pojo.Server
import com.valtavo.lib.data.pojo.Signal

import io.reactivex.Flowable
import io.reactivex.Single

class VpnDao_Impl(val database: VpnDB) : VpnDao {
    private val insertionAdapter: ServerInsertionAdapter

    private val deleteByTypeStatement: DeleteByTypeStatement

    private val updateSignalStatement: UpdateSignalStatement

    private val updatePingStatement: UpdatePingStatement

    private val updateTypeStatement: UpdateTypeStatement

    private val updatePositionStatement: UpdatePositionStatement

    private val updatePositionSsStatement: UpdatePositionSsStatement

    private val deleteAllStatement: DeleteAllStatement

    /**
     * Each helper is built once here and reused by every call of its matching method on this DAO.
     */
    init {
        this.insertionAdapter = ServerInsertionAdapter(database)
        this.deleteByTypeStatement = DeleteByTypeStatement(database)
        this.updateSignalStatement = UpdateSignalStatement(database)
        this.updatePingStatement = UpdatePingStatement(database)
        this.updateTypeStatement = UpdateTypeStatement(database)
        this.updatePositionStatement = UpdatePositionStatement(database)
        this.updatePositionSsStatement = UpdatePositionSsStatement(database)
        this.deleteAllStatement = DeleteAllStatement(database)
    }

    /**
     * The whole list is written in one transaction: if any row fails, endTransaction runs without
     * setTransactionSuccessful and every row of the batch is rolled back.
     */
    override fun insertAll(servers: ArrayList<Server>) {
        // Room throws here when called on the main thread, unless the database was built to allow
        // it.
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            insertionAdapter.insert(servers)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteByType(type: Int) {
        database.assertNotMainThread()
        // acquire hands out the shared statement; the release in the outer finally must run on
        // every path so later calls can reuse it.
        val _stmt = deleteByTypeStatement.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, type.toLong())
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteByTypeStatement.release(_stmt)
        }
    }

    /**
     * Changes signal on every row whose ip matches; zero matching rows is not an error, and
     * several rows with the same ip are all changed.
     */
    override fun updateSignal(signal: Signal?, ip: String?) {
        database.assertNotMainThread()
        val _stmt = updateSignalStatement.acquire()
        var _argIndex = 1
        // A null signal, or one the converter maps to null, is bound as NULL, so the matched rows
        // get a NULL signal.
        val _tmp = SignalConverter.fromObject(signal)
        if (_tmp == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, _tmp)
        }
        _argIndex = 2
        // With a null ip the WHERE clause becomes ip = NULL, which is never true in SQL, so no row
        // is updated; the same holds for every ip-based update below.
        if (ip == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, ip)
        }
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updateSignalStatement.release(_stmt)
        }
    }

    override fun updatePing(ip: String?, ping: Float) {
        database.assertNotMainThread()
        val _stmt = updatePingStatement.acquire()
        var _argIndex = 1
        // The Float is widened to double because the statement binds REAL values as doubles.
        _stmt.bindDouble(_argIndex, ping.toDouble())
        _argIndex = 2
        if (ip == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, ip)
        }
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updatePingStatement.release(_stmt)
        }
    }

    /**
     * Changing type can move a row into or out of the type filters used by getServersByType and
     * getServersOfTypeTwo.
     */
    override fun updateType(type: Int, ip: String?) {
        database.assertNotMainThread()
        val _stmt = updateTypeStatement.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 2
        if (ip == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, ip)
        }
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updateTypeStatement.release(_stmt)
        }
    }

    /**
     * Writes the column that getServersByType and observeServers sort on when sort is 0.
     */
    override fun updatePosition(position: Int, ip: String?) {
        database.assertNotMainThread()
        val _stmt = updatePositionStatement.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, position.toLong())
        _argIndex = 2
        if (ip == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, ip)
        }
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updatePositionStatement.release(_stmt)
        }
    }

    /**
     * Writes the column that getServersByType and observeServers sort on when sort is 1.
     */
    override fun updatePositionSS(positionSS: Int, ip: String?) {
        database.assertNotMainThread()
        val _stmt = updatePositionSsStatement.acquire()
        var _argIndex = 1
        _stmt.bindLong(_argIndex, positionSS.toLong())
        _argIndex = 2
        if (ip == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, ip)
        }
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updatePositionSsStatement.release(_stmt)
        }
    }

    /**
     * Clears the table in one statement; any Flowable from observeServers then re-runs its query
     * and emits an empty list.
     */
    override fun deleteAll() {
        database.assertNotMainThread()
        val _stmt = deleteAllStatement.acquire()
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteAllStatement.release(_stmt)
        }
    }

    override fun getServersByType(sort: Int): Single<ArrayList<Server>> {
        // Each CASE yields a value for every row only when the bound sort matches its test, and
        // NULL otherwise. With sort 0, rows with position 3, 1, 2 come back as 1, 2, 3 and the
        // second key is NULL for all rows; sort 1 orders by position_ss instead; any other value
        // makes both keys NULL, leaving the order unspecified.
        val _sql = "Select * FROM servers WHERE type=? OR type=? ORDER BY\nCASE WHEN ? = 0 THEN position END ASC,\nCASE WHEN ? = 1 THEN position_ss END ASC"
        // The pooled query holds four arguments; it is handed to the callable, which returns it to
        // Room only when finalized.
        val _statement = RoomSQLiteQuery.acquire(_sql, 4)
        var _argIndex = 1
        _statement.bindLong(_argIndex, sort.toLong())
        _argIndex = 2
        _statement.bindLong(_argIndex, 2.toLong())
        _argIndex = 3
        _statement.bindLong(_argIndex, sort.toLong())
        _argIndex = 4
        _statement.bindLong(_argIndex, sort.toLong())
        // Nothing runs until subscription, and each subscription runs the query again.
        return RxRoom.createSingle(GetSortedServersCallable(this, _statement))
    }

    /**
     * The type is fixed to 2 and there is no ORDER BY, so rows come back in whatever order SQLite
     * returns them.
     */
    override fun getServersOfTypeTwo(): Single<ArrayList<Server>> {
        val _sql = "Select * FROM servers WHERE type=?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, 2.toLong())
        return RxRoom.createSingle(GetServersOfTypeTwoCallable(this, _statement))
    }

    /**
     * Every row of servers, of any type, in no set order.
     */
    override fun getAll(): Single<ArrayList<Server>> {
        // No arguments to bind; it reuses the sorted-read mapping because the selected columns are
        // the same.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM servers", 0)
        return RxRoom.createSingle(GetSortedServersCallable(this, _statement))
    }

    /**
     * Same query and bindings as getServersByType. It emits again whenever the "servers" table
     * changes.
     */
    override fun observeServers(sort: Int): Flowable<ArrayList<Server>> {
        val _sql = "Select * FROM servers WHERE type=? OR type=? ORDER BY\nCASE WHEN ? = 0 THEN position END ASC,\nCASE WHEN ? = 1 THEN position_ss END ASC"
        val _statement = RoomSQLiteQuery.acquire(_sql, 4)
        var _argIndex = 1
        _statement.bindLong(_argIndex, sort.toLong())
        _argIndex = 2
        _statement.bindLong(_argIndex, 2.toLong())
        _argIndex = 3
        _statement.bindLong(_argIndex, sort.toLong())
        _argIndex = 4
        _statement.bindLong(_argIndex, sort.toLong())
        // The table array tells Room which changes re-run the callable; the same bound query
        // serves every re-run, which is why it is released only at finalize.
        return RxRoom.createFlowable(database, arrayOf("servers"), ObserveSortedServersCallable(this, _statement))
    }
}
