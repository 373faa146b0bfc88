/*
 * Supplies Room's reusable statement that sets ping on every servers row whose ip matches the
 * second value.
 */
package com.valtavo.lib.data.local

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdatePingStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "UPDATE servers SET ping=? WHERE ip = ?"
}
