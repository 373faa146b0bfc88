/*
 * Gson response holding one integer read from the status key, 0 when absent.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class CheckProResponse {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
