/*
 * Dagger module for this screen; its body declares no provider methods.
 */
package com.valtavo.lib.feature.removead;

@dagger.Module
public class RemoveAdModule {
}
