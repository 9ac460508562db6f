package com.valtavo.lib.data.pojo;

import k8.b_2;

public class IpResponse {

    @b_2("country")
    private String country;

    /**
     * All three fields are Strings that stay null if never set; this class has no setters.
     */
    @b_2("cc")
    private String cc;

    @b_2("ip")
    private String ip;

    public String getCc() {
        return cc;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }
}
