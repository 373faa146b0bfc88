/*
 * Builds the app's Room database, stored under the name vpn_db, from an injected Context whenever
 * Dagger asks for a VpnDB.
 */
package com.valtavo.lib.injection;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valtavo.lib.data.local.VpnDB;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideDataBaseFactory implements Factory<VpnDB> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public AppModule_ProvideDataBaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnDB get() {
    // The Context is fetched at call time, so the factory holds no Context until get() runs.
    Context context = contextProvider.get();
    RoomDatabase.Builder<VpnDB> builder = Room.databaseBuilder(context, VpnDB.class, "vpn_db");
    builder.fallbackToDestructiveMigration();
    // Each call runs the Room builder again, so every get() returns a separately built VpnDB.
    return builder.build();
  }
}
