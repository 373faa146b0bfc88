/*
 * Wraps a set of strings read from the apps key; duplicates collapse in the HashSet, and a missing
 * key leaves it null.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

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
