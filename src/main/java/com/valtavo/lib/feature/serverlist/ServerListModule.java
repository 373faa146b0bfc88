/*
 * Empty Dagger module; the presenter factory holds an instance of it.
 */
package com.valtavo.lib.feature.serverlist;

@dagger.Module
public class ServerListModule {}
