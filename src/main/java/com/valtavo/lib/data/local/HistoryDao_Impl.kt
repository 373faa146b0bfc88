/*
 * Stores and reads connection history rows in the Room `history` table, with each HistoryItem
 * saved as a time (long) and a server (text). Writes go through an insertion adapter built in the
 * constructor, which turns the server object into text with ServerConverter. Reads run `Select *
 * FROM history` and rebuild each row with ServerConverter.fromString, either as a Flowable that
 * re-queries on table changes or as a one-shot Single. Each read method acquires a pooled
 * RoomSQLiteQuery when it is called, and its callable releases that query when finalized.
 */
package com.valtavo.lib.data.local

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import com.valtavo.lib.data.local.converter.ServerConverter
import com.valtavo.lib.data.pojo.HistoryItem
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.Callable

class HistoryDao_Impl : HistoryDao {
    private val __db: RoomDatabase
    /**
     * One adapter is reused for every insertHistory call, and it binds each item through the bind
     * override below.
     */
    private val __insertionAdapterOfHistoryItem: EntityInsertionAdapter<HistoryItem>

    constructor(__db: VpnDB) {
        this.__db = __db
        this.__insertionAdapterOfHistoryItem =
                object : EntityInsertionAdapter<HistoryItem>(__db) {
            public override fun createQuery(): String {
                // OR REPLACE makes a row that clashes with an existing one on a unique constraint
                // overwrite it instead of aborting the batch.
                return "INSERT OR REPLACE INTO `history` (`time`,`server`) VALUES (?,?)"
            }

            public override fun bind(stmt: SupportSQLiteStatement, value: HistoryItem) {
                // Placeholders are 1-based and follow the column list, so index 1 is time and
                // index 2 is server.
                if (value.getTime() == null) {
                    stmt.bindNull(1)
                } else {
                    stmt.bindLong(1, value.getTime())
                }
                // The server is stored as converter text, and a null result is written as SQL NULL
                // rather than as a string.
                val _tmp: String? = ServerConverter.fromObject(value.getServer())
                if (_tmp == null) {
                    stmt.bindNull(2)
                } else {
                    stmt.bindString(2, _tmp)
                }
            }
        }
        object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM history"
                return _query
            }
        }
    }

    public override fun insertHistory(items: List<HistoryItem>) {
        // Room throws here when this runs on the main thread, unless the database was built to
        // allow main-thread queries.
        __db.assertNotMainThread()
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so a batch is written in full or not at all.
        __db.beginTransaction()
        try {
            __insertionAdapterOfHistoryItem.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    public override fun observeHistory(): Flowable<List<HistoryItem>> {
        val _sql: String = "Select * FROM history"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // The callable re-runs each time Room reports the "history" table invalidated, so
        // subscribers get the whole list again after every change to it.
        return RxRoom.createFlowable(__db, arrayOf<String>("history"), object : Callable<List<HistoryItem>> {
            public override fun call(): List<HistoryItem> {
                // The same pooled statement is used on every re-run, which is why it is released
                // only at finalization and not after each query.
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    // Both indexes are looked up once per query rather than per row; a missing
                    // column throws instead of returning -1.
                    val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_cursor, "time")
                    val _cursorIndexOfServer: Int = getColumnIndexOrThrow(_cursor, "server")
                    // Sizing the list to the row count avoids regrowth, e.g. 3 rows give a list of
                    // capacity 3 that ends with 3 items.
                    val _result: MutableList<HistoryItem> = ArrayList(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: HistoryItem = HistoryItem()
                        var _tmpTime: Long
                        // time is NOT NULL, so a NULL here leaves the new item's time unset.
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                        } else {
                            _tmpTime = _cursor.getLong(_cursorIndexOfTime)
                            _item.setTime(_tmpTime)
                        }
                        val _tmp: String?
                        if (_cursor.isNull(_cursorIndexOfServer)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfServer)
                        }
                        // A NULL server column reaches the converter as null, so the converter
                        // decides what the item holds.
                        _item.setServer(ServerConverter.fromString(_tmp))
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // Returns the pooled query once this callable is collected
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    public override fun getHistoryOnce(): Single<List<HistoryItem>> {
        val _sql: String = "Select * FROM history"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Unlike observeHistory, this does not watch the table: each subscription runs call once
        // and emits a single snapshot.
        return RxRoom.createSingle(object : Callable<List<HistoryItem>> {
            public override fun call(): List<HistoryItem> {
                val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_cursor, "time")
                    val _cursorIndexOfServer: Int = getColumnIndexOrThrow(_cursor, "server")
                    val _result: MutableList<HistoryItem> = ArrayList(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: HistoryItem = HistoryItem()
                        var _tmpTime: Long
                        // time is NOT NULL, so a NULL here leaves the new item's time unset.
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                        } else {
                            _tmpTime = _cursor.getLong(_cursorIndexOfTime)
                            _item.setTime(_tmpTime)
                        }
                        val _tmp: String?
                        if (_cursor.isNull(_cursorIndexOfServer)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfServer)
                        }
                        _item.setServer(ServerConverter.fromString(_tmp))
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // Returns the pooled query once this callable is collected
            protected fun finalize() {
                _statement.release()
            }
        })
    }
}
