/*
 * Supplies the application as the app-wide Context.
 */
package com.valtavo.lib.injection;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The Context handed out is the Application itself, upcast, so whoever injects Context gets the
 * app-wide one rather than an activity's.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public AppModule_ProvideContextFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // Each get() asks the provider again; nothing is cached here.
    return applicationProvider.get();
  }
}
