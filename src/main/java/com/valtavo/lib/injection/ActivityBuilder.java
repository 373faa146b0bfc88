/*
 * Declares an empty Dagger module that contributes no bindings or provider methods of its own.
 */
package com.valtavo.lib.injection;

@dagger.Module
public abstract class ActivityBuilder {


}
