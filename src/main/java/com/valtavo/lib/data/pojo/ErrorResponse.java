/*
 * Gson model pairing an error code with a status code; a missing key leaves that value at 0.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("error")
    private int error;

    @SerializedName("status")
    private int status;

    public int getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
