/*
 * Supplies HistoryDao by taking a VpnDB from its provider and asking it for the DAO, and refuses
 * to hand out null.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.data.local.HistoryDao;
import com.valtavo.lib.data.local.VpnDB;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideHistoryDaoFactory implements Factory<HistoryDao> {
  public final AppModule module;

  public final Provider<VpnDB> databaseProvider;

  public AppModule_ProvideHistoryDaoFactory(AppModule module, Provider<VpnDB> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HistoryDao get() {
    VpnDB db = databaseProvider.get();
    HistoryDao dao = db.historyDao();
    // A null DAO stops injection here with a NullPointerException, instead of failing later inside
    // the class that receives it.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
