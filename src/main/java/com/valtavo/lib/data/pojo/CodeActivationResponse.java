/*
 * Gson-bound result of a code activation, carrying an integer status, a date kept as raw text, an
 * app id and a seconds count.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class CodeActivationResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("active_date")
    private String activeDate;

    @SerializedName("app_id")
    private String appId;

    /**
     * Read as a long, so a value beyond the int range still parses; absent it stays 0.
     */
    @SerializedName("active_seconds")
    private long activeSeconds;

    public String getActiveDate() {
        return activeDate;
    }

    public long getActiveSeconds() {
        return activeSeconds;
    }

    public String getAppId() {
        return appId;
    }

    public int getStatus() {
        return status;
    }

}
