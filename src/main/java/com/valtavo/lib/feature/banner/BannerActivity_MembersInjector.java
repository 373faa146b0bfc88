/*
 * Declares a Dagger MembersInjector for BannerActivity with no members of its own.
 */
package com.valtavo.lib.feature.banner;

import dagger.MembersInjector;

public final class BannerActivity_MembersInjector implements MembersInjector<BannerActivity> {
    @Override
    public void injectMembers(BannerActivity instance) {
    }
}
