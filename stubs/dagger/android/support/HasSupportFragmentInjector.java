/*
 * Stand-in for dagger-android-support's HasSupportFragmentInjector. The served 2.23.2 artifact
 * types it with the old support-library Fragment, which this androidx app does not have; this is
 * the same one-method interface over androidx.fragment.app.Fragment.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
