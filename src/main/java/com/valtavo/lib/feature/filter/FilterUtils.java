/*
 * Static helpers that wrap collection operations for the filter, server list and repository code.
 * They provide a newline-joining collector, removeIf calls for three predicate types, and a map
 * replace.
 */
package com.valtavo.lib.feature.filter;

import app.repo.ServerIpPredicate;
import com.valtavo.lib.data.pojo.Country;
import com.valtavo.lib.feature.serverlist.ServerFilterPredicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public abstract class FilterUtils {
    /**
     * Puts a newline between items but none after the last, unlike the StringBuilder loop in
     * FilterSaveListener.
     */
    public static Collector joinLines() {
        return Collectors.joining("\n");
    }

    public static void removePackageMatches(
            ArrayList list,
            PackageNamePredicate pred
    ) {
        list.removeIf(pred);
    }

    /**
     * Removes in place every element the given predicate accepts; the list is modified, not
     * copied.
     */
    public static void removeServerMatches(
            ArrayList list,
            ServerFilterPredicate pred
    ) {
        list.removeIf(pred);
    }

    public static void removeMatching(
            ArrayList list,
            ServerIpPredicate pred
    ) {
        list.removeIf(pred);
    }

    /**
     * replace only changes an existing key, so an absent key leaves the map unchanged.
     */
    public static void replaceCountry(HashMap map, String key, Country value) {
        map.replace(key, value);
    }

}
