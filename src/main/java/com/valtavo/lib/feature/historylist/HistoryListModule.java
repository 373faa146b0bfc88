/*
 * Dagger module for the history list; it declares no provider methods of its own.
 */
package com.valtavo.lib.feature.historylist;

@dagger.Module
public class HistoryListModule {

}
