/*
 * Gson-bound error body with two integer codes, status and error; each is 0 when its key is
 * absent.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("error")
    private int error;

    public int getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
