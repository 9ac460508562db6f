package com.valtavo.lib.data.pojo;

import k8.b_2;

public class GetProResponse {
    /**
     * Hyphenated key "pro-id" differs from the field name proId.
     */
    @b_2("pro-id")
    private String proId;

    public String getProId() {
        return proId;
    }
}
