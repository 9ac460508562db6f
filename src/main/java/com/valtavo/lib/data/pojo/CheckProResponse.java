/*
 * Gson model holding a response's integer status; an absent key reads as 0.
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
