/*
 * Runs a bound servers query and turns each result row into a Server, keeping the order the query
 * produced. VpnDao_Impl uses it for getServersByType, whose SQL sorts by position or position_ss,
 * and for getAll, which has no ORDER BY; because only the columns matter, any SELECT * on servers
 * fits. RxRoom wraps it in a Single, so call() runs at subscription time. Columns are resolved by
 * name once per call, rows are mapped one by one with the status and signal converters, and the
 * cursor is closed in a finally block whatever happens.
 */
package com.valtavo.lib.data.local

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow

import com.valtavo.lib.data.local.converter.SignalConverter
import com.valtavo.lib.data.local.converter.StatusConvector
import com.valtavo.lib.data.pojo.Server

import java.util.concurrent.Callable

class GetSortedServersCallable internal constructor(
    private val dao: VpnDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<ArrayList<Server>> {
    @Throws(Exception::class)
    override fun call(): ArrayList<Server> {
        val cursor = androidx.room.util.query(dao.database, query, false, null)
        try {
            // getColumnIndexOrThrow throws when a column is missing, so a query that selects fewer
            // columns than SELECT * cannot use this class.
            val columnIndexOfName = getColumnIndexOrThrow(cursor, "name")
            val columnIndexOfStatus = getColumnIndexOrThrow(cursor, "status")
            val columnIndexOfSignal = getColumnIndexOrThrow(cursor, "signal")
            val columnIndexOfFlagUrl = getColumnIndexOrThrow(cursor, "flag_url")
            val columnIndexOfIp = getColumnIndexOrThrow(cursor, "ip")
            val columnIndexOfMapUrl = getColumnIndexOrThrow(cursor, "map_url")
            val columnIndexOfPing = getColumnIndexOrThrow(cursor, "ping")
            val columnIndexOfCountry = getColumnIndexOrThrow(cursor, "country")
            val columnIndexOfType = getColumnIndexOrThrow(cursor, "type")
            val columnIndexOfLocal = getColumnIndexOrThrow(cursor, "local")
            val columnIndexOfPosition = getColumnIndexOrThrow(cursor, "position")
            val columnIndexOfPositionSS = getColumnIndexOrThrow(cursor, "position_ss")
            val columnIndexOfServices = getColumnIndexOrThrow(cursor, "services")
            // Capacity equals the row count; zero rows still returns an empty list.
            val result = ArrayList<Server>(cursor.count)
            while (cursor.moveToNext()) {
                val item = Server()
                val tmpName: String?
                tmpName = if (cursor.isNull(columnIndexOfName)) {
                    null
                } else {
                    cursor.getString(columnIndexOfName)
                }
                item.name = tmpName
                val tmpStatus: String?
                tmpStatus = if (cursor.isNull(columnIndexOfStatus)) {
                    null
                } else {
                    cursor.getString(columnIndexOfStatus)
                }
                // Status is stored as text and rebuilt here by the converter, which also gets null
                // when the column is NULL.
                item.status = StatusConvector.fromString(tmpStatus)
                val tmpSignal: String?
                tmpSignal = if (cursor.isNull(columnIndexOfSignal)) {
                    null
                } else {
                    cursor.getString(columnIndexOfSignal)
                }
                // Signal is decoded the same way, through its own converter.
                item.signal = SignalConverter.fromString(tmpSignal)
                val tmpFlagUrl: String?
                tmpFlagUrl = if (cursor.isNull(columnIndexOfFlagUrl)) {
                    null
                } else {
                    cursor.getString(columnIndexOfFlagUrl)
                }
                item.flagUrl = tmpFlagUrl
                val tmpIp: String?
                tmpIp = if (cursor.isNull(columnIndexOfIp)) {
                    null
                } else {
                    cursor.getString(columnIndexOfIp)
                }
                item.ip = tmpIp
                val tmpMapUrl: String?
                tmpMapUrl = if (cursor.isNull(columnIndexOfMapUrl)) {
                    null
                } else {
                    cursor.getString(columnIndexOfMapUrl)
                }
                item.mapUrl = tmpMapUrl
                // The numeric columns are read directly, without the isNull check the text columns
                // get.
                item.ping = cursor.getFloat(columnIndexOfPing)
                val tmpCountry: String?
                tmpCountry = if (cursor.isNull(columnIndexOfCountry)) {
                    null
                } else {
                    cursor.getString(columnIndexOfCountry)
                }
                item.country = tmpCountry
                item.type = cursor.getInt(columnIndexOfType)
                item.local = cursor.getInt(columnIndexOfLocal)
                item.position = cursor.getInt(columnIndexOfPosition)
                item.positionSS = cursor.getInt(columnIndexOfPositionSS)
                val tmpServices: String?
                tmpServices = if (cursor.isNull(columnIndexOfServices)) {
                    null
                } else {
                    cursor.getString(columnIndexOfServices)
                }
                item.services = tmpServices
                result.add(item)
            }
            return result
        } finally {
            // Closes the cursor on normal return and on any exception from mapping.
            cursor.close()
        }
    }

    /**
     * Releasing here rather than at the end of call() keeps the bound query usable for as long as
     * the Single that holds this callable can run it.
     */
    protected fun finalize() {
        query.release()
    }
}
