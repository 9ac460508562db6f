package com.valtavo.lib.data.pojo;

import k8.b_2;

public class CheckProResponse {
    /**
     * An unset status stays 0, the int default.
     */
    @b_2("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
