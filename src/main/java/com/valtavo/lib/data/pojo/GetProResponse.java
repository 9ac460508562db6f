/*
 * Gson model exposing the hyphenated pro-id key as proId, which is null when the key is absent.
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
