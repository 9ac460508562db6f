/*
 * Read-only Gson model of the country, cc and ip strings in a reply; each is null if its key is
 * missing.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class IpResponse {

    @SerializedName("country")
    private String country;

    @SerializedName("cc")
    private String cc;

    @SerializedName("ip")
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
