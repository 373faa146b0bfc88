/*
 * Runs the IP lookup step of a speed test: once built, it requests backend/getIP.php over the
 * given connection and reports back to the owning worker. On success it stores the raw reply in
 * worker.ipInfo. It then logs the reply's processedString field, or the raw reply when that is not
 * JSON, with the elapsed time. On failure it logs the time, aborts the worker and passes the error
 * to worker.onFailure.
 */
package com.valtavo.lib.speedtest.core.worker;

import ads_mobile_sdk.cv3;

import com.valtavo.lib.speedtest.core.base.Connection;
import com.valtavo.lib.speedtest.core.getIP.GetIP;

import org.json.JSONObject;

class SpeedtestWorker$1 extends GetIP {
    public final SpeedtestWorker worker;
    public final long startTime;

    public SpeedtestWorker$1(SpeedtestWorker worker, Connection connection, boolean useHTTPS, String distance, long startTime) {
        super();
        this.worker = worker;
        this.startTime = startTime;
        this.connection = connection;
        this.serverPath = "backend/getIP.php";
        this.useHTTPS = useHTTPS;
        // Only null, "km" or "mi" are accepted. Anything else throws before the request starts.
        if (distance != null && !distance.equals("km")) {
            if (distance.equals("mi")) {
            } else {
                throw new IllegalArgumentException("Distance must be null, mi or km");
            }
        }
        this.distance = distance;

        // Called last, so every field is set before the lookup begins.
        this.start();
    }

    @Override
    public final void onDataReceived(String string) {
        SpeedtestWorker worker = this.worker;
        worker.ipInfo = string;

        String location;
        try {
            JSONObject temp = new JSONObject(string);
            location = temp.getString("processedString");
        } catch (Throwable e) {
            // A reply that is not JSON, or lacks processedString, is logged as received.
            location = string;
        }

        worker.logger.log(cv3.s("GetIP: ", location, " (took ").append(System.currentTimeMillis() - this.startTime).append("ms)").toString());
    }

    @Override
    public final void onError(String ce) {
        SpeedtestWorker worker = this.worker;

        // Elapsed time is measured from the startTime the worker passed in, not from construction.
        worker.logger.log("GetIP: FAILED (took " + (System.currentTimeMillis() - startTime) + "ms)");

        worker.abort();
        worker.onFailure(ce);
    }
}
