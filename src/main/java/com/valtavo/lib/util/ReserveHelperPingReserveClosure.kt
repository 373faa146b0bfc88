/*
 * Implements PingHelper.PingListener so every ping callback, on success or error, ends by throwing
 * NullPointerException.
 */
package com.valtavo.lib.util

class ReserveHelperPingReserveClosure : PingHelper.PingListener {
    override fun onPingSuccess(latency: Long, target: String) {
        // Latencies 1 to 998 throw here; all others reach the same throw below.
        if (latency in 1..998) {
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    override fun onPingError(target: String, errorMessage: String) {
        throw NullPointerException()
    }
}
