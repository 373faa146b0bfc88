/*
 * Empty Dagger module that declares no bindings of its own.
 */
package com.valtavo.lib.feature.naviagation;

import dagger.Module;

@Module
public abstract class FragmentBuilder {
}
