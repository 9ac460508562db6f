package com.valtavo.lib.data.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the grouped server list: a country with its servers, shown expanded or collapsed.
 */
public class Country {

    private final String flagUrl;

    private final String name;

    private final ArrayList<Server> servers;

    private boolean expanded;

    public Country(String flagUrl, String name, ArrayList<Server> servers) {
        this.flagUrl = flagUrl;
        this.name = name;
        this.servers = servers;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getName() {
        return name;
    }

    public List<Server> getServers() {
        return servers;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
