package com.valtavo.lib.data.pojo;

import k8.b_2;

public class CodeActivationResponse {

    @b_2("active_date")
    private String activeDate;

    @b_2("app_id")
    private String appId;

    /**
     * A long, unlike the int status; activeDate stays a raw String with no parsing here.
     */
    @b_2("active_seconds")
    private long activeSeconds;

    @b_2("status")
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
