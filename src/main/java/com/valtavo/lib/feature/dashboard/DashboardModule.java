/*
 * Dagger module for the dashboard that declares no provider methods in this class.
 */
package com.valtavo.lib.feature.dashboard;

@dagger.Module
public class DashboardModule {
}
