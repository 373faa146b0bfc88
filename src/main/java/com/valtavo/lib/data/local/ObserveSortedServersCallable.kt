/*
 * Maps the rows of a bound, sorted servers query to Server objects for observeServers. VpnDao_Impl
 * passes this callable to RxRoom.createFlowable, which runs call() once on subscription and again
 * each time Room reports that the servers table changed, so the same instance and query serve many
 * runs. Each run resolves column indexes by name, copies every row field by field with status and
 * signal decoded by their converters, and closes its cursor in a finally block. The query itself
 * is only released when this object is finalized.
 */
package com.valtavo.lib.data.local

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow

import com.valtavo.lib.data.local.converter.SignalConverter
import com.valtavo.lib.data.local.converter.StatusConvector
import com.valtavo.lib.data.pojo.Server

import java.util.concurrent.Callable

class ObserveSortedServersCallable internal constructor(
    private val dao: VpnDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<ArrayList<Server>> {
    @Throws(Exception::class)
    override fun call(): ArrayList<Server> {
        // Opens a fresh cursor on every run, so each emission reflects the table as it is at that
        // moment.
        val cursor = androidx.room.util.query(dao.database, query, false, null)
        try {
            // Looked up again on each run; a missing column throws and ends that run with an
            // error.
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
            // Presized to the row count; a table with no matching rows emits an empty list.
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
                // The converter decides how stored status text, or its absence, becomes the status
                // value.
                item.status = StatusConvector.fromString(tmpStatus)
                val tmpSignal: String?
                tmpSignal = if (cursor.isNull(columnIndexOfSignal)) {
                    null
                } else {
                    cursor.getString(columnIndexOfSignal)
                }
                // Signal text goes through its own converter in the same way.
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
                // These numeric columns are read without a NULL check.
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
            // Runs on success and on failure, so repeated runs leave no open cursors behind.
            cursor.close()
        }
    }

    /**
     * Releasing after the first call() would break every later run of the Flowable, so the query
     * is released only when this callable is collected.
     */
    protected fun finalize() {
        query.release()
    }
}
