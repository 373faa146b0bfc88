/*
 * Supplies VpnDao from the VpnDB that its provider returns, matching the history DAO factory and
 * rejecting a null DAO.
 */
package com.valtavo.lib.injection;

import com.valtavo.lib.data.local.VpnDB;
import com.valtavo.lib.data.local.VpnDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideVpnDaoFactory implements Factory<VpnDao> {
  public final AppModule module;

  public final Provider<VpnDB> databaseProvider;

  public AppModule_ProvideVpnDaoFactory(AppModule module, Provider<VpnDB> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VpnDao get() {
    VpnDB db = databaseProvider.get();
    VpnDao dao = db.vpnDao();
    // If vpnDao() returns null, get() throws with the standard message rather than passing null to
    // the injection site.
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }
}
