/*
 * Declares the unscoped Dagger subcomponent that injects members into OpenVPNService. Its builder
 * extends AndroidInjector.Builder, which seeds the service instance before build.
 */
package com.valtavo.lib.injection;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.blinkt.openvpn.core.OpenVPNService;

@dagger.Module
public abstract class ServiceBuilder_BindOpenVpnService {

    @Subcomponent
    public interface OpenVPNServiceSubcomponent extends AndroidInjector<OpenVPNService> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OpenVPNService> {}

    }

}
