/*
 * Supplies Room's reusable statement that sets signal on every servers row whose ip matches the
 * second value.
 */
package com.valtavo.lib.data.local

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateSignalStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "UPDATE servers SET signal=? WHERE ip = ?"
}
