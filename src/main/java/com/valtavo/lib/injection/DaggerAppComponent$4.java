/*
 * Provider returning a new OpenVPNService subcomponent builder per get(), created as an inner
 * instance of the given DaggerAppComponent.
 */
package com.valtavo.lib.injection;

import javax.inject.Provider;

class DaggerAppComponent$4 implements Provider<ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent.Builder> {
  public final DaggerAppComponent component;

  public DaggerAppComponent$4(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent.Builder get() {
    return component.new OpenVPNServiceSubcomponentBuilder();
  }
}
