/*
 * Gson response carrying one string from the pro-id key, null when that key is absent.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class GetProResponse {
    @SerializedName("pro-id")
    private String proId;

    public String getProId() {
        return proId;
    }
}
