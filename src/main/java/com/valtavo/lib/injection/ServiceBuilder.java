/*
 * Declares an empty Dagger module with no bindings or methods.
 */
package com.valtavo.lib.injection;

@dagger.Module
public abstract class ServiceBuilder {


}
