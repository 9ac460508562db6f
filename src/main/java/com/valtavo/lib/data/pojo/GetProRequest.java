package com.valtavo.lib.data.pojo;

import k8.b_2;

/**
 * Filled only through setters; any field left unset stays null. Annotation values match the field
 * names exactly.
 */
public class GetProRequest {

    @b_2("packageName")
    private String packageName;

    @b_2("subscriptionId")
    private String subscriptionId;

    @b_2("token")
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
