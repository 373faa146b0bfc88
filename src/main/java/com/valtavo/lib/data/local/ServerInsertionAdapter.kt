/*
 * Binds one Server into the insert statement that Room's EntityInsertionAdapter reuses for each
 * entity it writes. VpnDao_Impl.insertAll hands it a whole list inside one transaction. The
 * thirteen placeholders follow the column list order, and bind() fills them by the same indexes,
 * turning status and signal into text through their converters.
 */
package com.valtavo.lib.data.local

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.valtavo.lib.data.local.converter.SignalConverter
import com.valtavo.lib.data.local.converter.StatusConvector
import com.valtavo.lib.data.pojo.Server

class ServerInsertionAdapter(database: RoomDatabase) :
        EntityInsertionAdapter<Server>(database) {
    /**
     * INSERT OR REPLACE means a row that collides with an existing key or unique constraint is
     * deleted and the new one written in its place, so inserting a known server overwrites it
     * rather than failing.
     */
    override fun createQuery(): String =
            "INSERT OR REPLACE INTO `servers` (`name`,`status`,`signal`,`flag_url`,`ip`,`map_url`,`ping`,`country`,`type`,`local`,`position`,`position_ss`,`services`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Indexes are 1-based and must match the column list above; moving a column means renumbering
     * every later bind.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Server) {
        if (entity.name == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.name)
        }
        // A null result from the converter is stored as NULL, the same as a null text field.
        val _tmp = StatusConvector.fromObject(entity.status)
        if (_tmp == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmp)
        }
        val _tmp_1 = SignalConverter.fromObject(entity.signal)
        if (_tmp_1 == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmp_1)
        }
        if (entity.flagUrl == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.flagUrl)
        }
        if (entity.ip == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.ip)
        }
        if (entity.mapUrl == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.mapUrl)
        }
        // The Float ping is widened to double for the REAL bind; ping and the Int fields below
        // have no null branch.
        statement.bindDouble(7, entity.ping.toDouble())
        if (entity.country == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.country)
        }
        statement.bindLong(9, entity.type.toLong())
        statement.bindLong(10, entity.local.toLong())
        statement.bindLong(11, entity.position.toLong())
        statement.bindLong(12, entity.positionSS.toLong())
        if (entity.services == null) {
            statement.bindNull(13)
        } else {
            statement.bindString(13, entity.services)
        }
    }
}
