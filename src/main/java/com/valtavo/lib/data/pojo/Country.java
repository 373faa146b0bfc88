/*
 * Groups a list of Server objects under a country name and flag URL, plus an isExpanded flag that
 * starts false and is changed only through setExpanded.
 */
package com.valtavo.lib.data.pojo;

import java.util.List;

public class Country {
    private String mFlagUrl;
    private String mName;
    private List<Server> mServers;
    private boolean isExpanded;

    public Country(String flagUrl, String name, List<Server> servers) {
        this.mFlagUrl = flagUrl;
        this.mName = name;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up through getServers.
        this.mServers = servers;
    }

    public String getFlagUrl() {
        return mFlagUrl;
    }

    public String getName() {
        return mName;
    }

    public List<Server> getServers() {
        return mServers;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFlagUrl(String flagUrl) {
        this.mFlagUrl = flagUrl;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setServers(List<Server> servers) {
        this.mServers = servers;
    }

}
