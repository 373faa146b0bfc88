/*
 * Dagger module for the filter screen that declares no provider methods.
 */
package com.valtavo.lib.feature.filter;

import dagger.Module;

@Module
public class FilterModule {
}
