package com.valtavo.lib.data.pojo;

import java.util.HashSet;

import k8.b_2;

public class FilteredApps {
    /**
     * A HashSet, so duplicate names collapse and order is not kept; null until set.
     */
    @b_2("apps")
    private HashSet<String> apps;

    public HashSet<String> getApps() {
        return apps;
    }

    public void setApps(HashSet<String> apps) {
        this.apps = apps;
    }
}
