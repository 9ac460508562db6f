package com.valtavo.lib.data.pojo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The API's reserve base urls, kept as JSON under key_reserve_urls.
 */
public class ReserveUrls {

    @SerializedName("urls")
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
