/*
 * Dagger module for the navigation screen; its provisions are carried out by separate factory
 * classes.
 */
package com.valtavo.lib.feature.naviagation;

import dagger.Module;

@Module
public class NavigationModule {
}
