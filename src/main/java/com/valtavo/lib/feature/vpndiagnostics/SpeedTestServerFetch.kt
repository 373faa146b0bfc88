/*
 * Produces the speed-test server list for a callback and always delivers the result through
 * handler. A non-blank url short-circuits to a single server. Otherwise the list comes from
 * services.getServers, and each entry is normalised into a base URL plus an optional upload URL
 * before the list is sorted by distance. HTTP failures, an empty body and thrown exceptions all
 * end in onError.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.util.Log

private const val TAG = "VpnDiagnostics"

    internal suspend fun SpeedTestServerFetcher.fetchServers(
        url: String?,
        callback: SpeedTestServerFetcher.ServerFetchCallback
    ) {
        val trimmedUrl = url?.trim()?.trimEnd('/')
        if (!trimmedUrl.isNullOrEmpty()) {
            val singleServer = SpeedTestServerFetcher.SpeedTestServer(0, trimmedUrl, "VPN diagnostics", null, null)
            handler.post { callback.onServerFetched(singleServer) }
            return
        }

        try {
            val response = services.getServers(10)
            if (!response.isSuccessful) {
                handler.post { callback.onError(RuntimeException("Failed to fetch servers: ${response.code()}")) }
                return
            }

            val pairs = response.body()
            if (pairs.isNullOrEmpty()) {
                handler.post { callback.onError(RuntimeException("Server list empty")) }
                return
            }

            val servers = ArrayList<SpeedTestServerFetcher.SpeedTestServer>()
            for (server in pairs) {
                // Each entry has its own try, so one malformed server is logged and skipped
                // instead of failing the whole list.
                try {
                    val rawUrl = server.url.trim()
                    val baseUrl = if (rawUrl.contains("/upload.php", ignoreCase = true)) {
                        rawUrl.substring(0, rawUrl.indexOf("/upload.php", ignoreCase = true))
                    } else {
                        rawUrl
                    }
                    var finalUrl = baseUrl.trimEnd('/')
                    if (finalUrl.contains(":80/") || finalUrl.endsWith(":80")) {
                        finalUrl = finalUrl.replace(":80/", ":8080/").let { if (it.endsWith(":80")) it.removeSuffix(":80") + ":8080" else it }
                    }
                    val uploadFromUrl = if (rawUrl.contains("/upload.php", ignoreCase = true)) rawUrl else null
                    val uploadUrl = if (uploadFromUrl != null && (uploadFromUrl.contains(":80/") || uploadFromUrl.endsWith(":80"))) {
                        uploadFromUrl.replace(":80/", ":8080/").let { if (it.endsWith(":80")) it.removeSuffix(":80") + ":8080" else it }
                    } else {
                        uploadFromUrl
                    }
                    val distance = server.distance.toInt()
                    servers.add(SpeedTestServerFetcher.SpeedTestServer(distance, finalUrl, server.name, server.sponsor, uploadUrl))
                    Log.d(
                        TAG,
                        "fetchServers: Added server - url=$finalUrl, name=${server.name}, sponsor=${server.sponsor}, distance=${distance}km"
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "fetchServers: Error processing server: ${server.name}, URL: ${server.url}", e)
                    e.printStackTrace()
                }
            }

            // Sorted ascending by the integer distance; sortedBy is stable, so servers at equal
            // distance keep their fetch order.
            val sorted = servers.sortedBy { it.distance }
            handler.post { callback.onServersFetched(sorted) }
        } catch (e: Exception) {
            Log.e(TAG, "fetchServers: Error fetching servers", e)
            handler.post { callback.onError(e) }
        }
    }
