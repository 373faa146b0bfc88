/*
 * Empty Dagger module class; the AppModule factories each hold an instance of it.
 */
package com.valtavo.lib.injection;

@dagger.Module
public class AppModule {

}
