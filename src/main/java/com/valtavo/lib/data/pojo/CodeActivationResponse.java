/*
 * Read-only Gson model of an activation reply: the date and app id as text, activeSeconds as a
 * long and status as an int. It has no setters, so values come from parsing.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class CodeActivationResponse {

    @SerializedName("active_date")
    private String activeDate;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("active_seconds")
    private long activeSeconds;

    @SerializedName("status")
    private int status;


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
