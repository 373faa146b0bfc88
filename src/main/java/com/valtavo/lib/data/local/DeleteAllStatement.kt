/*
 * Supplies Room's reusable statement that deletes every row of the servers table.
 */
package com.valtavo.lib.data.local

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Room compiles the SQL from createQuery and reuses the compiled statement between acquire and
 * release calls.
 */
class DeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM servers"
}
