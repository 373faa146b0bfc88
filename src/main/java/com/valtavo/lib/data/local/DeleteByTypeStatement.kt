/*
 * Supplies Room's reusable statement that deletes every servers row whose type equals its one
 * bound value.
 */
package com.valtavo.lib.data.local

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteByTypeStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM servers WHERE type=?"
}
