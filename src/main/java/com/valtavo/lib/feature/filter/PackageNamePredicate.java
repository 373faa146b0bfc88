/*
 * Predicate that is true for an ApplicationInfo whose package name equals the given one. It is
 * passed to removeIf to drop selected apps from a copy of the app list.
 */
package com.valtavo.lib.feature.filter;

import android.content.pm.ApplicationInfo;

import java.util.function.Predicate;

/**
 * Predicate using package matches for removing entire apps from list
 */
public final class PackageNamePredicate implements Predicate {
    public final String packageName;

    public PackageNamePredicate(String str) {
        packageName = str;
    }

    @Override
    public boolean test(Object value) {
        // Anything that is not an ApplicationInfo fails the cast. The comparison is exact and
        // case-sensitive.
        return ((ApplicationInfo) value).packageName
                .equals(packageName);
    }
}
