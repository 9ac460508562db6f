/*
 * Request body with three string fields serialized under the same names and filled through the
 * setters before sending. An unset field stays null, and with default Gson settings a null field
 * is left out of the JSON.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class GetProRequest {

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("subscriptionId")
    private String subscriptionId;

    @SerializedName("token")
    private String token;

    public String getPackageName() {
        return packageName;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getToken() {
        return token;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
