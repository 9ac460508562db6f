/*
 * Gson model holding a set of strings under apps; duplicates collapse on parse, and the getter and
 * setter pass the set by reference.
 */
package com.valtavo.lib.data.pojo;

import java.util.HashSet;

import com.google.gson.annotations.SerializedName;

public class FilteredApps {
    @SerializedName("apps")
    private HashSet<String> apps;

    public HashSet<String> getApps() {
        return apps;
    }

    public void setApps(HashSet<String> apps) {
        this.apps = apps;
    }
}
