package com.valtavo.lib.data.pojo;

import k8.b_2;

/**
 * Both fields are ints and read 0 when never set.
 */
public class ErrorResponse {

    @b_2("error")
    private int error;

    @b_2("status")
    private int status;

    public int getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
