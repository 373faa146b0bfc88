/*
 * Empty Dagger module for the settings feature, declaring no provider methods.
 */
package com.valtavo.lib.feature.settings;

import dagger.Module;

@Module
public class SettingModule {
}
