/*
 * Wires the application's objects together for dependency injection. Builder.build supplies
 * default modules, requires an Application and calls initialize. initialize chains providers from
 * the application context through a client, base URL, Gson, Retrofit, an API service, a database
 * with two DAOs and a servers preference store into one cached repository. inject(App) hands the
 * App two dispatching injectors that map BannerActivity, SplashActivity, NavigationActivity,
 * PrivacySettingsActivity and OpenVPNService to per-instance injectors, which write fields such as
 * repository, presenter, context and settingPreferences straight into their targets. The
 * NavigationActivity subcomponent adds its own context and presenter providers and a fragment
 * injector for seven fragment types. Each subcomponent reads the outer component's provider
 * fields, so initialize must have run before any injection.
 */
package com.valtavo.lib.injection;

import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.banner.BannerActivity;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.dashboard.DashboardModule;
import com.valtavo.lib.feature.dashboard.DashboardModule_ProvidePresenterFactory;
import com.valtavo.lib.feature.dashboard.DashboardPresenter;
import com.valtavo.lib.feature.faq.FaqFragment;
import com.valtavo.lib.feature.faq.FaqModule;
import com.valtavo.lib.feature.faq.FaqModule_ProvidePresenterFactory;
import com.valtavo.lib.feature.faq.FaqPresenter;
import com.valtavo.lib.feature.filter.FilterFragment;
import com.valtavo.lib.feature.filter.FilterModule;
import com.valtavo.lib.feature.filter.FilterModule_ProvidePresenterFactory;
import com.valtavo.lib.feature.filter.FilterPresenter;
import com.valtavo.lib.feature.historylist.HistoryListFragment;
import com.valtavo.lib.feature.historylist.HistoryListModule;
import com.valtavo.lib.feature.historylist.HistoryListModule_ProvidePresenterFactory;
import com.valtavo.lib.feature.historylist.HistoryListPresenter;
import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindDashboardFragment;
import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindFaqFragment;
import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindFilterFragment;
import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindHistoryListFragment;
import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindRemoveAdFragment;
import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindServerListFragment;
import com.valtavo.lib.feature.naviagation.FragmentBuilder_BindSettingFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.naviagation.NavigationModule;
import com.valtavo.lib.feature.naviagation.NavigationModule_ProvideContextFactory;
import com.valtavo.lib.feature.naviagation.NavigationModule_ProvidePresenterFactory;
import com.valtavo.lib.feature.naviagation.NavigationPresenter;
import com.valtavo.lib.feature.removead.RemoveAdFragment;
import com.valtavo.lib.feature.removead.RemoveAdModule;
import com.valtavo.lib.feature.removead.RemoveAdModule_ProvidePresenterFactory;
import com.valtavo.lib.feature.removead.RemoveAdPresenter;
import com.valtavo.lib.feature.serverlist.ServerListFragment;
import com.valtavo.lib.feature.serverlist.ServerListModule;
import com.valtavo.lib.feature.serverlist.ServerListModule_ProvidePresenterFactory;
import com.valtavo.lib.feature.serverlist.ServerListPresenter;
import com.valtavo.lib.feature.settings.SettingFragment;
import com.valtavo.lib.feature.settings.SettingModule;
import com.valtavo.lib.feature.settings.SettingModule_ProvideSettingPresenterFactory;
import com.valtavo.lib.feature.settings.PrivacySettingsActivity;
import com.valtavo.lib.feature.settings.SettingPresenter;
import com.valtavo.lib.feature.splash.SplashActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import de.blinkt.openvpn.core.OpenVPNService;

import javax.inject.Provider;

/**
 * Root component. Builder.build is the path that runs initialize; until initialize has run, every
 * provider field is null and any injection through this component reaches a NullPointerException.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Non-static inner class so that the subcomponent it builds can read this component's
     * repositoryProvider. bannerActivitySubcomponentBuilderProvider hands out a new builder on
     * each get().
     */
    public final class BannerActivitySubcomponentBuilder
            extends ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent.Builder {
        /**
         * Set by seedInstance; build only checks it for null, and the impl takes nothing from it.
         */
        public BannerActivity activity;

        @Override
        public final void seedInstance(BannerActivity instance) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null activity
            // fails here rather than later in build.
            this.activity = Preconditions.checkNotNull(instance);
        }

        @Override
        public final AndroidInjector<BannerActivity> build() {
            // Catches build called without seedInstance; the message is the canonical class name
            // followed by " must be set".
            if (activity == null) {
                throw new IllegalStateException(BannerActivity.class.getCanonicalName() + " must be set");
            }
            return new BannerActivitySubcomponentImpl();
        }
    }

    /**
     * Holds no state of its own. Each inject reads the component's DoubleCheck-cached repository,
     * so every BannerActivity injected through this component receives the same Repository object.
     */
    public final class BannerActivitySubcomponentImpl
            implements ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent {
        @Override
        public final void inject(BannerActivity arg0) {
            injectBannerActivity(arg0);
        }

        private BannerActivity injectBannerActivity(BannerActivity instance) {
            // The raw Provider returns Object, hence the cast. A binding of the wrong type would
            // show up here as ClassCastException at injection time, not at compile time.
            instance.repository = (Repository) repositoryProvider.get();
            return instance;
        }
    }
    /**
     * Same seed-then-build contract as the banner builder: seedInstance rejects null, and build
     * throws IllegalStateException if nothing was seeded.
     */
    public final class SplashActivitySubcomponentBuilder
            extends ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent.Builder {
        public SplashActivity activity;

        @Override
        public final void seedInstance(SplashActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }

        @Override
        public final AndroidInjector<SplashActivity> build() {
            if (activity == null) {
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            }
            return new SplashActivitySubcomponentImpl();
        }
    }

    /**
     * Gets the shared repository plus a SettingPreferences of its own for each injection.
     */
    public final class SplashActivitySubcomponentImpl
            implements ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent {
        @Override
        public final void inject(SplashActivity arg0) {
            injectSplashActivity(arg0);
        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
            instance.repository = (Repository) repositoryProvider.get();
            // settingPreferences constructs a new SettingPreferences on every call from the cached
            // context and Gson, so this activity's instance is not shared with the service or the
            // dashboard fragment.
            instance.settingPreferences = settingPreferences(DaggerAppComponent.this);
            return instance;
        }
    }
    /**
     * Unlike the banner and splash builders, this one carries a module and passes itself to the
     * impl, which needs both the module and the seeded activity.
     */
    public final class NavigationActivitySubcomponentBuilder
            extends ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent.Builder {
        /**
         * No setter in this class assigns it, so build falls back to a default NavigationModule
         * while it is still null.
         */
        public NavigationModule navigationModule;

        public NavigationActivity navigationActivity;

        @Override
        public final void seedInstance(NavigationActivity instance) {
            this.navigationActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public final AndroidInjector<NavigationActivity> build() {
            // The module default is created first and the activity check follows, so a missing
            // activity still throws after a module has been made.
            if (navigationModule == null) {
                this.navigationModule = new NavigationModule();
            }
            if (navigationActivity == null) {
                throw new IllegalStateException(NavigationActivity.class.getCanonicalName() + " must be set");
            }
            return new NavigationActivitySubcomponentImpl(this);
        }
    }

    /**
     * One instance per injected NavigationActivity. Its DoubleCheck providers cache one presenter
     * and one context for the life of this instance. Its fragment subcomponents are inner classes
     * that reach those providers through NavigationActivitySubcomponentImpl.this and reach the
     * app-wide ones through the outer component.
     */
    public final class NavigationActivitySubcomponentImpl
            implements ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent {
        /**
         * Cached NavigationPresenter built from the module, the shared repository and the unscoped
         * setting-preference factory.
         */
        public final Provider providePresenterProvider;

        /**
         * Context built from the seeded NavigationActivity and shared by every fragment
         * subcomponent created under this instance; it is separate from the component's
         * application-level provideContextProvider.
         */
        public final Provider provideContextProvider;

        /**
         * This provider and the six after it are keyed by fragment class in
         * getDispatchingAndroidInjectorOfFragment; each get() returns a fresh builder.
         */
        public final Provider serverListFragmentSubcomponentBuilderProvider;

        public final Provider historyListFragmentSubcomponentBuilderProvider;

        public final Provider removeAdFragmentSubcomponentBuilderProvider;

        public final Provider settingFragmentSubcomponentBuilderProvider;

        public final Provider dashboardFragmentSubcomponentBuilderProvider;

        public final Provider filterFragmentSubcomponentBuilderProvider;

        public final Provider faqFragmentSubcomponentBuilderProvider;

        public NavigationActivitySubcomponentImpl(final NavigationActivitySubcomponentBuilder builder) {
            // The outer component's repositoryProvider and provideSettingPreferenceProvider are
            // read at this moment, so initialize must already have run. DoubleCheck makes the
            // first get() create the presenter, and later calls return that same object.
            this.providePresenterProvider =
                    DoubleCheck.provider(
                            new NavigationModule_ProvidePresenterFactory(
                                    builder.navigationModule, repositoryProvider, provideSettingPreferenceProvider));
            // InstanceFactory wraps the activity already seeded into the builder. build checks
            // that field before calling this constructor, so a null activity is never wrapped
            // here.
            this.provideContextProvider =
                    DoubleCheck.provider(
                            new NavigationModule_ProvideContextFactory(
                                    builder.navigationModule, (InstanceFactory) InstanceFactory.create(builder.navigationActivity)));
            // The anonymous provider captures this subcomponent, so each builder it returns is an
            // inner instance tied to this activity's context provider.
            this.serverListFragmentSubcomponentBuilderProvider =
                    new Provider<FragmentBuilder_BindServerListFragment.ServerListFragmentSubcomponent.Builder>() {
                        @Override
                        public FragmentBuilder_BindServerListFragment.ServerListFragmentSubcomponent.Builder get() {
                            return new ServerListFragmentSubcomponentBuilder();
                        }
                    };
            this.historyListFragmentSubcomponentBuilderProvider =
                    new Provider<FragmentBuilder_BindHistoryListFragment.HistoryListFragmentSubcomponent.Builder>() {
                        @Override
                        public FragmentBuilder_BindHistoryListFragment.HistoryListFragmentSubcomponent.Builder get() {
                            return new HistoryListFragmentSubcomponentBuilder();
                        }
                    };
            this.removeAdFragmentSubcomponentBuilderProvider =
                    new Provider<FragmentBuilder_BindRemoveAdFragment.RemoveAdFragmentSubcomponent.Builder>() {
                        @Override
                        public FragmentBuilder_BindRemoveAdFragment.RemoveAdFragmentSubcomponent.Builder get() {
                            return new RemoveAdFragmentSubcomponentBuilder();
                        }
                    };
            this.settingFragmentSubcomponentBuilderProvider =
                    new Provider<FragmentBuilder_BindSettingFragment.SettingFragmentSubcomponent.Builder>() {
                        @Override
                        public FragmentBuilder_BindSettingFragment.SettingFragmentSubcomponent.Builder get() {
                            return new SettingFragmentSubcomponentBuilder();
                        }
                    };
            this.dashboardFragmentSubcomponentBuilderProvider =
                    new Provider<FragmentBuilder_BindDashboardFragment.DashboardFragmentSubcomponent.Builder>() {
                        @Override
                        public FragmentBuilder_BindDashboardFragment.DashboardFragmentSubcomponent.Builder get() {
                            return new DashboardFragmentSubcomponentBuilder();
                        }
                    };
            this.filterFragmentSubcomponentBuilderProvider =
                    new Provider<FragmentBuilder_BindFilterFragment.FilterFragmentSubcomponent.Builder>() {
                        @Override
                        public FragmentBuilder_BindFilterFragment.FilterFragmentSubcomponent.Builder get() {
                            return new FilterFragmentSubcomponentBuilder();
                        }
                    };
            this.faqFragmentSubcomponentBuilderProvider =
                    new Provider<FragmentBuilder_BindFaqFragment.FaqFragmentSubcomponent.Builder>() {
                        @Override
                        public FragmentBuilder_BindFaqFragment.FaqFragmentSubcomponent.Builder get() {
                            return new FaqFragmentSubcomponentBuilder();
                        }
                    };
        }

        @Override
        public final void inject(NavigationActivity arg0) {
            injectNavigationActivity(arg0);
        }

        /**
         * Each call builds a new fragment injector map. presenter and repository come from cached
         * providers, so repeated calls on the same subcomponent give the same objects.
         */
        private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
            instance.fragmentInjector = getDispatchingAndroidInjectorOfFragment();
            instance.presenter = (NavigationPresenter) providePresenterProvider.get();
            instance.repository = (Repository) repositoryProvider.get();
            return instance;
        }

        /**
         * Maps each fragment class to its builder provider. A fragment type absent from this map
         * has no factory to dispatch to, and a repeated key would make ImmutableMap.Builder.build
         * throw IllegalArgumentException.
         */
        @SuppressWarnings("unchecked")
        private DispatchingAndroidInjector getDispatchingAndroidInjectorOfFragment() {
            ImmutableMap.Builder builder = ImmutableMap.builder();
            builder.put(ServerListFragment.class, serverListFragmentSubcomponentBuilderProvider);
            builder.put(HistoryListFragment.class, historyListFragmentSubcomponentBuilderProvider);
            builder.put(RemoveAdFragment.class, removeAdFragmentSubcomponentBuilderProvider);
            builder.put(SettingFragment.class, settingFragmentSubcomponentBuilderProvider);
            builder.put(DashboardFragment.class, dashboardFragmentSubcomponentBuilderProvider);
            builder.put(FilterFragment.class, filterFragmentSubcomponentBuilderProvider);
            builder.put(FaqFragment.class, faqFragmentSubcomponentBuilderProvider);
            ImmutableMap map = builder.build();
            // The second argument is the string-keyed table of dagger.android's dispatching
            // injector. It is empty here, so lookups rely on the class keys alone.
            return DispatchingAndroidInjector_Factory.newInstance(map, ImmutableMap.of());
        }
        /**
         * The fragment builders share one pattern: default module if unset, then require the
         * seeded fragment, then pass the builder to the impl constructor.
         */
        public final class ServerListFragmentSubcomponentBuilder
                extends FragmentBuilder_BindServerListFragment.ServerListFragmentSubcomponent.Builder {
            /**
             * Read by ServerListFragmentSubcomponentImpl's constructor to create the presenter
             * factory.
             */
            public ServerListModule serverListModule;

            public ServerListFragment serverListFragment;

            @Override
            public final void seedInstance(ServerListFragment instance) {
                // Null is rejected here with NullPointerException. The non-null check in build
                // therefore only fires when seedInstance was never called.
                this.serverListFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public final AndroidInjector<ServerListFragment> build() {
                if (serverListModule == null) {
                    this.serverListModule = new ServerListModule();
                }
                if (serverListFragment == null) {
                    throw new IllegalStateException(ServerListFragment.class.getCanonicalName() + " must be set");
                }
                return new ServerListFragmentSubcomponentImpl(this);
            }
        }
        /**
         * Gives HistoryListFragmentSubcomponentImpl its module; the seeded fragment is only
         * checked for presence.
         */
        public final class HistoryListFragmentSubcomponentBuilder
                extends FragmentBuilder_BindHistoryListFragment.HistoryListFragmentSubcomponent.Builder {
            public HistoryListModule historyListModule;

            public HistoryListFragment historyListFragment;

            @Override
            public final void seedInstance(HistoryListFragment instance) {
                this.historyListFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public final AndroidInjector<HistoryListFragment> build() {
                // The default HistoryListModule is what the presenter factory receives whenever
                // nothing set this field.
                if (historyListModule == null) {
                    this.historyListModule = new HistoryListModule();
                }
                if (historyListFragment == null) {
                    throw new IllegalStateException(HistoryListFragment.class.getCanonicalName() + " must be set");
                }
                return new HistoryListFragmentSubcomponentImpl(this);
            }
        }
        /**
         * Builds RemoveAdFragmentSubcomponentImpl with a default RemoveAdModule unless one was set
         * on the field.
         */
        public final class RemoveAdFragmentSubcomponentBuilder
                extends FragmentBuilder_BindRemoveAdFragment.RemoveAdFragmentSubcomponent.Builder {
            public RemoveAdModule removeAdModule;

            public RemoveAdFragment removeAdFragment;

            @Override
            public final void seedInstance(RemoveAdFragment instance) {
                this.removeAdFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public final AndroidInjector<RemoveAdFragment> build() {
                if (removeAdModule == null) {
                    this.removeAdModule = new RemoveAdModule();
                }
                if (removeAdFragment == null) {
                    throw new IllegalStateException(RemoveAdFragment.class.getCanonicalName() + " must be set");
                }
                return new RemoveAdFragmentSubcomponentImpl(this);
            }
        }

        /**
         * Builds SettingFragmentSubcomponentImpl; its settingModule feeds the presenter factory,
         * which needs the most preference inputs after the dashboard's.
         */
        public final class SettingFragmentSubcomponentBuilder
                extends FragmentBuilder_BindSettingFragment.SettingFragmentSubcomponent.Builder {
            public SettingModule settingModule;

            public SettingFragment settingFragment;

            @Override
            public final void seedInstance(SettingFragment instance) {
                this.settingFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public final AndroidInjector<SettingFragment> build() {
                if (settingModule == null) {
                    this.settingModule = new SettingModule();
                }
                if (settingFragment == null) {
                    throw new IllegalStateException(SettingFragment.class.getCanonicalName() + " must be set");
                }
                return new SettingFragmentSubcomponentImpl(this);
            }
        }
        /**
         * Builds DashboardFragmentSubcomponentImpl with a default DashboardModule unless the field
         * was set beforehand.
         */
        public final class DashboardFragmentSubcomponentBuilder
                extends FragmentBuilder_BindDashboardFragment.DashboardFragmentSubcomponent.Builder {
            public DashboardModule dashboardModule;

            public DashboardFragment dashboardFragment;

            @Override
            public final void seedInstance(DashboardFragment instance) {
                this.dashboardFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public final AndroidInjector<DashboardFragment> build() {
                if (dashboardModule == null) {
                    this.dashboardModule = new DashboardModule();
                }
                if (dashboardFragment == null) {
                    throw new IllegalStateException(DashboardFragment.class.getCanonicalName() + " must be set");
                }
                return new DashboardFragmentSubcomponentImpl(this);
            }
        }
        /**
         * Builds FilterFragmentSubcomponentImpl after the same module-default and fragment checks.
         */
        public final class FilterFragmentSubcomponentBuilder
                extends FragmentBuilder_BindFilterFragment.FilterFragmentSubcomponent.Builder {
            public FilterModule filterModule;

            public FilterFragment filterFragment;

            @Override
            public final void seedInstance(FilterFragment instance) {
                this.filterFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public final AndroidInjector<FilterFragment> build() {
                if (filterModule == null) {
                    this.filterModule = new FilterModule();
                }
                if (filterFragment == null) {
                    throw new IllegalStateException(FilterFragment.class.getCanonicalName() + " must be set");
                }
                return new FilterFragmentSubcomponentImpl(this);
            }
        }
        /**
         * Builds FaqFragmentSubcomponentImpl after the same module-default and fragment checks.
         */
        public final class FaqFragmentSubcomponentBuilder
                extends FragmentBuilder_BindFaqFragment.FaqFragmentSubcomponent.Builder {
            public FaqModule faqModule;

            public FaqFragment faqFragment;

            @Override
            public final void seedInstance(FaqFragment instance) {
                this.faqFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public final AndroidInjector<FaqFragment> build() {
                if (faqModule == null) {
                    this.faqModule = new FaqModule();
                }
                if (faqFragment == null) {
                    throw new IllegalStateException(FaqFragment.class.getCanonicalName() + " must be set");
                }
                return new FaqFragmentSubcomponentImpl(this);
            }
        }

        /**
         * The presenter depends on the repository and the servers preference store, both cached in
         * the outer component. Presenters in different subcomponents therefore share those two
         * objects, while each subcomponent caches its own presenter.
         */
        public final class ServerListFragmentSubcomponentImpl
                implements FragmentBuilder_BindServerListFragment.ServerListFragmentSubcomponent {
            public final Provider providePresenterProvider;

            public ServerListFragmentSubcomponentImpl(ServerListFragmentSubcomponentBuilder builder) {
                // A new subcomponent is built per injection, so the DoubleCheck cache here holds
                // one presenter per injected fragment, not one per activity.
                this.providePresenterProvider =
                        DoubleCheck.provider(
                                new ServerListModule_ProvidePresenterFactory(
                                        builder.serverListModule, repositoryProvider, provideServersPreferenceProvider));
            }

            @Override
            public final void inject(ServerListFragment arg0) {
                injectServerListFragment(arg0);
            }

            private ServerListFragment injectServerListFragment(ServerListFragment instance) {
                instance.presenter = (ServerListPresenter) providePresenterProvider.get();
                // This context comes from the parent activity subcomponent, built from the seeded
                // NavigationActivity, not from the component's application-level
                // provideContextProvider.
                instance.context = (Context) NavigationActivitySubcomponentImpl.this.provideContextProvider.get();
                instance.repository = (Repository) repositoryProvider.get();
                return instance;
            }
        }

        /**
         * Its presenter factory takes only the module and the repository.
         */
        public final class HistoryListFragmentSubcomponentImpl
                implements FragmentBuilder_BindHistoryListFragment.HistoryListFragmentSubcomponent {
            public final Provider providePresenterProvider;

            public HistoryListFragmentSubcomponentImpl(HistoryListFragmentSubcomponentBuilder builder) {
                this.providePresenterProvider =
                        DoubleCheck.provider(
                                new HistoryListModule_ProvidePresenterFactory(
                                        builder.historyListModule, repositoryProvider));
            }

            @Override
            public final void inject(HistoryListFragment arg0) {
                injectHistoryListFragment(arg0);
            }

            private HistoryListFragment injectHistoryListFragment(HistoryListFragment instance) {
                instance.presenter = (HistoryListPresenter) providePresenterProvider.get();
                // the context is resolved but not stored on the fragment
                NavigationActivitySubcomponentImpl.this.provideContextProvider.get();
                return instance;
            }
        }

        /**
         * Presenter built from the module and the shared repository; the fragment also gets the
         * activity context and the repository directly.
         */
        public final class RemoveAdFragmentSubcomponentImpl
                implements FragmentBuilder_BindRemoveAdFragment.RemoveAdFragmentSubcomponent {
            public final Provider providePresenterProvider;

            public RemoveAdFragmentSubcomponentImpl(RemoveAdFragmentSubcomponentBuilder builder) {
                this.providePresenterProvider =
                        DoubleCheck.provider(
                                new RemoveAdModule_ProvidePresenterFactory(
                                        builder.removeAdModule, repositoryProvider));
            }

            @Override
            public final void inject(RemoveAdFragment arg0) {
                injectRemoveAdFragment(arg0);
            }

            private RemoveAdFragment injectRemoveAdFragment(RemoveAdFragment instance) {
                instance.presenter = (RemoveAdPresenter) providePresenterProvider.get();
                instance.context = (Context) NavigationActivitySubcomponentImpl.this.provideContextProvider.get();
                instance.repository = (Repository) repositoryProvider.get();
                return instance;
            }
        }

        /**
         * The presenter receives the repository and both preference sources. The
         * setting-preference factory is not wrapped in DoubleCheck, so the value it supplies comes
         * straight from the factory on each get().
         */
        public final class SettingFragmentSubcomponentImpl
                implements FragmentBuilder_BindSettingFragment.SettingFragmentSubcomponent {
            public final Provider provideSettingPresenterProvider;

            public SettingFragmentSubcomponentImpl(SettingFragmentSubcomponentBuilder builder) {
                this.provideSettingPresenterProvider =
                        DoubleCheck.provider(
                                new SettingModule_ProvideSettingPresenterFactory(
                                        builder.settingModule, repositoryProvider, provideSettingPreferenceProvider, provideServersPreferenceProvider));
            }

            @Override
            public final void inject(SettingFragment arg0) {
                injectSettingFragment(arg0);
            }

            /**
             * SettingFragment gets no repository field from this injector; repository access comes
             * through the injected presenter.
             */
            private SettingFragment injectSettingFragment(SettingFragment instance) {
                instance.presenter = (SettingPresenter) provideSettingPresenterProvider.get();
                instance.context = (Context) NavigationActivitySubcomponentImpl.this.provideContextProvider.get();
                return instance;
            }
        }

        public final class DashboardFragmentSubcomponentImpl
                implements FragmentBuilder_BindDashboardFragment.DashboardFragmentSubcomponent {
            public final Provider providePresenterProvider;

            public DashboardFragmentSubcomponentImpl(DashboardFragmentSubcomponentBuilder builder) {
                // Takes the most inputs of any presenter here: repository, ping utility and both
                // preference sources. The ping utility and servers preference store are cached
                // app-wide, while the setting preference is not.
                this.providePresenterProvider =
                        DoubleCheck.provider(
                                new DashboardModule_ProvidePresenterFactory(
                                        builder.dashboardModule,
                                        repositoryProvider,
                                        providePingUtilsProvider,
                                        provideSettingPreferenceProvider,
                                        provideServersPreferenceProvider));
            }

            @Override
            public final void inject(DashboardFragment arg0) {
                injectDashboardFragment(arg0);
            }

            private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
                instance.presenter = (DashboardPresenter) providePresenterProvider.get();
                instance.repository = (Repository) repositoryProvider.get();
                instance.context = (Context) NavigationActivitySubcomponentImpl.this.provideContextProvider.get();
                // Its own SettingPreferences from settingPreferences, constructed apart from
                // whatever the presenter received from provideSettingPreferenceProvider.
                instance.settingPreferences = settingPreferences(DaggerAppComponent.this);
                return instance;
            }
        }

        /**
         * Presenter built from the module and repository alone; the fragment also receives the
         * activity context and repository directly.
         */
        public final class FilterFragmentSubcomponentImpl
                implements FragmentBuilder_BindFilterFragment.FilterFragmentSubcomponent {
            public final Provider providePresenterProvider;

            public FilterFragmentSubcomponentImpl(FilterFragmentSubcomponentBuilder builder) {
                this.providePresenterProvider =
                        DoubleCheck.provider(
                                new FilterModule_ProvidePresenterFactory(
                                        builder.filterModule, repositoryProvider));
            }

            @Override
            public final void inject(FilterFragment arg0) {
                injectFilterFragment(arg0);
            }

            private FilterFragment injectFilterFragment(FilterFragment instance) {
                instance.presenter = (FilterPresenter) providePresenterProvider.get();
                instance.context = (Context) NavigationActivitySubcomponentImpl.this.provideContextProvider.get();
                instance.repository = (Repository) repositoryProvider.get();
                return instance;
            }
        }

        /**
         * Presenter built from the module, the repository and the unscoped setting-preference
         * factory.
         */
        public final class FaqFragmentSubcomponentImpl
                implements FragmentBuilder_BindFaqFragment.FaqFragmentSubcomponent {
            public final Provider providePresenterProvider;

            public FaqFragmentSubcomponentImpl(FaqFragmentSubcomponentBuilder builder) {
                this.providePresenterProvider =
                        DoubleCheck.provider(
                                new FaqModule_ProvidePresenterFactory(
                                        builder.faqModule, repositoryProvider, provideSettingPreferenceProvider));
            }

            @Override
            public final void inject(FaqFragment arg0) {
                injectFaqFragment(arg0);
            }

            private FaqFragment injectFaqFragment(FaqFragment instance) {
                instance.presenter = (FaqPresenter) providePresenterProvider.get();
                // the context is resolved but not stored on the fragment
                NavigationActivitySubcomponentImpl.this.provideContextProvider.get();
                return instance;
            }
        }
    }
    /**
     * Service counterpart of the activity builders; it is registered in the service injector map,
     * not the activity one.
     */
    public final class OpenVPNServiceSubcomponentBuilder
            extends ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent.Builder {
        public OpenVPNService service;

        @Override
        public final void seedInstance(OpenVPNService instance) {
            this.service = Preconditions.checkNotNull(instance);
        }

        @Override
        public final AndroidInjector<OpenVPNService> build() {
            if (service == null) {
                throw new IllegalStateException(OpenVPNService.class.getCanonicalName() + " must be set");
            }
            return new OpenVPNServiceSubcomponentImpl();
        }
    }

    /**
     * Stateless like the banner and splash impls; all it injects comes from the outer component.
     */
    public final class OpenVPNServiceSubcomponentImpl
            implements ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent {
        @Override
        public final void inject(OpenVPNService arg0) {
            injectOpenVPNService(arg0);
        }

        private OpenVPNService injectOpenVPNService(OpenVPNService instance) {
            instance.repository = (Repository) repositoryProvider.get();
            // Same per-call SettingPreferences construction as in the splash and dashboard
            // injections.
            instance.settingPreferences = settingPreferences(DaggerAppComponent.this);
            return instance;
        }
    }
    /**
     * Cached application-level context. The database, the servers preference store, the client,
     * the repository and settingPreferences all draw on it.
     */
    public Provider provideContextProvider;

    /**
     * Kept as the concrete factory type and not wrapped in DoubleCheck, so each get() goes back to
     * the factory. Retrofit pulls from it once, because Retrofit's own provider is cached, and the
     * repository pulls from it separately.
     */
    public NetworkModule_ProvideClientFactory provideClientProvider;

    /**
     * Cached base URL; read once, when Retrofit is first built.
     */
    public Provider provideBaseUrlProvider;

    /**
     * Cached Gson shared by Retrofit, the setting-preference factory and every settingPreferences
     * call.
     */
    public Provider provideGsonProvider;

    /**
     * Cached, so the client, base URL and Gson are pulled once, on the first get().
     */
    public Provider provideRetrofitProvider;

    public Provider provideApiServiceProvider;

    /**
     * Cached database; both DAO providers read from this one instance.
     */
    public Provider provideDataBaseProvider;

    public Provider provideVpnDaoProvider;

    public Provider provideHistoryDaoProvider;

    /**
     * Cached servers preference store, shared by the repository and the server list, setting and
     * dashboard presenters.
     */
    public Provider provideServersPreferenceProvider;

    /**
     * Shared by every subcomponent. Its first get() builds the context, API service, both DAOs,
     * the servers preference store and a client.
     */
    public Provider repositoryProvider;

    /**
     * Unscoped like provideClientProvider; presenters that take it are not given a
     * component-cached value.
     */
    public AppModule_ProvideSettingPreferenceFactory provideSettingPreferenceProvider;

    /**
     * Cached ping utility; only the dashboard presenter consumes it.
     */
    public Provider providePingUtilsProvider;

    /**
     * Entry point: callers set the application and call build.
     * DaggerAppComponent.builder().application(app).build() returns a component whose initialize
     * has already run.
     */
    public static AppComponent.Builder builder() {
        return new DaggerAppComponent.Builder();
    }

    /**
     * Static and given the component explicitly, so inner subcomponents call it with
     * DaggerAppComponent.this. Both inputs are cached, so repeated calls give distinct
     * SettingPreferences objects over the same context and Gson.
     */
    public static SettingPreferences settingPreferences(DaggerAppComponent component) {
        Context context = (Context) component.provideContextProvider.get();
        Gson gson = (Gson) component.provideGsonProvider.get();
        return new SettingPreferences(context, gson);
    }

    /**
     * Assignment order matters: each factory receives the provider objects as they stand when it
     * is constructed, so a provider must be assigned before any later line passes it on. Moving
     * provideRetrofitProvider above provideClientProvider, for example, would hand Retrofit's
     * factory a null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Subcomponent builder providers come first; they depend on nothing but this component,
        // which they capture.
        this.bannerActivitySubcomponentBuilderProvider =
                new Provider<ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent.Builder>() {
                    @Override
                    public ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent.Builder get() {
                        return new BannerActivitySubcomponentBuilder();
                    }
                };
        this.splashActivitySubcomponentBuilderProvider =
                new Provider<ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent.Builder>() {
                    @Override
                    public ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent.Builder get() {
                        return new SplashActivitySubcomponentBuilder();
                    }
                };
        this.navigationActivitySubcomponentBuilderProvider =
                new Provider<ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent.Builder>() {
                    @Override
                    public ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent.Builder get() {
                        return new NavigationActivitySubcomponentBuilder();
                    }
                };
        this.openVPNServiceSubcomponentBuilderProvider =
                new Provider<ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent.Builder>() {
                    @Override
                    public ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent.Builder get() {
                        return new OpenVPNServiceSubcomponentBuilder();
                    }
                };
        // The Application from the builder is wrapped as a constant provider, and the module turns
        // it into the app-wide Context that the providers below depend on.
        this.provideContextProvider =
                DoubleCheck.provider(
                        new AppModule_ProvideContextFactory(
                                builder.appModule, InstanceFactory.create(builder.application)));
        this.provideClientProvider =
                new NetworkModule_ProvideClientFactory(
                        builder.networkModule, provideContextProvider);
        // The base URL factory needs nothing but the network module.
        this.provideBaseUrlProvider =
                DoubleCheck.provider(new NetworkModule_ProvideBaseUrlFactory(builder.networkModule));
        this.provideGsonProvider = DoubleCheck.provider(new AppModule_ProvideGsonFactory(builder.appModule));
        this.provideRetrofitProvider =
                DoubleCheck.provider(
                        new NetworkModule_ProvideRetrofitFactory(
                                builder.networkModule,
                                provideClientProvider,
                                provideBaseUrlProvider,
                                provideGsonProvider));
        // The API service depends only on Retrofit. The first repository get() therefore builds
        // client, base URL, Gson, Retrofit and then the service, in that nested order.
        this.provideApiServiceProvider =
                DoubleCheck.provider(
                        new NetworkModule_ProvideApiServiceFactory(
                                builder.networkModule, provideRetrofitProvider));
        // The database needs only the application context; the DAOs built next wrap it.
        this.provideDataBaseProvider =
                DoubleCheck.provider(
                        new AppModule_ProvideDataBaseFactory(builder.appModule, provideContextProvider));
        this.provideVpnDaoProvider =
                DoubleCheck.provider(
                        new AppModule_ProvideVpnDaoFactory(builder.appModule, provideDataBaseProvider));
        this.provideHistoryDaoProvider =
                DoubleCheck.provider(
                        new AppModule_ProvideHistoryDaoFactory(builder.appModule, provideDataBaseProvider));
        this.provideServersPreferenceProvider =
                DoubleCheck.provider(
                        new AppModule_ProvideServersPreferenceFactory(
                                builder.appModule, provideContextProvider));
        // The repository takes the client directly through the unscoped provider, in addition to
        // the path through Retrofit and the API service.
        this.repositoryProvider =
                DoubleCheck.provider(
                        new AppModule_ProvideRepositoryFactory(
                                builder.appModule,
                                provideContextProvider,
                                provideApiServiceProvider,
                                provideVpnDaoProvider,
                                provideHistoryDaoProvider,
                                provideServersPreferenceProvider,
                                provideClientProvider));
        this.provideSettingPreferenceProvider =
                new AppModule_ProvideSettingPreferenceFactory(
                        builder.appModule, provideContextProvider, provideGsonProvider);
        this.providePingUtilsProvider =
                DoubleCheck.provider(new AppModule_ProvidePingUtilsFactory(builder.appModule));
        this.appModule = builder.appModule;
    }

    /**
     * The only place the component fills App's two injector fields; activities and the service can
     * be dispatched to their subcomponents only after this has run.
     */
    @Override
    public final void inject(App app) {
        injectApp(app);
    }

    /**
     * Four activity classes map to providers. Three of them yield subcomponent builders, and
     * PrivacySettingsActivity gets an inline factory instead.
     */
    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfActivity() {
        // ImmutableMap.of rejects repeated keys with IllegalArgumentException, so each activity
        // class can appear just once.
        ImmutableMap map = ImmutableMap.of(
                BannerActivity.class, bannerActivitySubcomponentBuilderProvider,
                SplashActivity.class, splashActivitySubcomponentBuilderProvider,
                NavigationActivity.class, navigationActivitySubcomponentBuilderProvider,
                // Its only member is a new SettingPreferences, as SplashActivity gets.
                PrivacySettingsActivity.class, (Provider<AndroidInjector.Factory<PrivacySettingsActivity>>) () -> activity ->
                        instance -> instance.preferences = settingPreferences(DaggerAppComponent.this));
        return DispatchingAndroidInjector_Factory.newInstance(map, ImmutableMap.of());
    }

    /**
     * A single entry: OpenVPNService to its builder provider, with no string-keyed entries.
     */
    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector getDispatchingAndroidInjectorOfService() {
        ImmutableMap map = ImmutableMap.of(OpenVPNService.class, openVPNServiceSubcomponentBuilderProvider);
        return DispatchingAndroidInjector_Factory.newInstance(map, ImmutableMap.of());
    }

    /**
     * Each call creates new dispatching injectors. Their maps hold the same builder providers, so
     * a second call dispatches identically.
     */
    private App injectApp(App instance) {
        instance.activityInjector = getDispatchingAndroidInjectorOfActivity();
        instance.serviceInjector = getDispatchingAndroidInjectorOfService();
        return instance;
    }

    /**
     * Static nested so it can exist before any component. appModule and networkModule are public
     * fields with no setter in this class, so build supplies defaults when they are null.
     */
    public static final class Builder implements AppComponent.Builder {
        public AppModule appModule;

        public NetworkModule networkModule;

        public Application application;

        @Override
        public final DaggerAppComponent build() {
            // Defaults are filled before the application check, so a missing application throws
            // IllegalStateException even after the modules were created.
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            // Construction and initialize are separate steps, and the component is returned only
            // after initialize has assigned every provider.
            DaggerAppComponent component = new DaggerAppComponent();
            component.initialize(this);
            return component;
        }

        @Override
        public final AppComponent.Builder application(Application application) {
            // checkNotNull throws NullPointerException for null, so build's own application check
            // fires only when this setter was never called.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }

    /**
     * Assigned in initialize and read by getDispatchingAndroidInjectorOfActivity; null before
     * initialize.
     */
    public Provider bannerActivitySubcomponentBuilderProvider;

    public Provider splashActivitySubcomponentBuilderProvider;

    public Provider navigationActivitySubcomponentBuilderProvider;

    /**
     * Assigned in initialize and read by getDispatchingAndroidInjectorOfService.
     */
    public Provider openVPNServiceSubcomponentBuilderProvider;
    /**
     * Copy of the builder's module, set as the last step of initialize.
     */
    public AppModule appModule;

    /*
     * Provider that hands out a fresh NavigationActivity subcomponent builder on each get(), created
     * as an inner instance bound to the held component.
     */
    static class NavigationActivitySubcomponentBuilderProvider implements Provider<ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent.Builder> {
        /**
         * Outer instance for each builder that get() creates. The subcomponent each builder
         * produces reads this component's repository and preference providers.
         */
        public final DaggerAppComponent component;

        public NavigationActivitySubcomponentBuilderProvider(DaggerAppComponent component) {
            this.component = component;
        }

        @Override
        public ActivityBuilder_BindNavigationActivity.NavigationActivitySubcomponent.Builder get() {
            // The component.new syntax is required because the builder is a non-static inner
            // class; a static context has no implicit outer instance to use.
            return component.new NavigationActivitySubcomponentBuilder();
        }
    }

    /*
     * Provider returning a new SplashActivity subcomponent builder per get(), created as an inner
     * instance of the given DaggerAppComponent.
     */
    static class SplashActivitySubcomponentBuilderProvider implements Provider<ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent.Builder> {
        /**
         * Outer instance whose repository and settingPreferences feed the splash subcomponents
         * built from these builders.
         */
        public final DaggerAppComponent component;

        public SplashActivitySubcomponentBuilderProvider(DaggerAppComponent component) {
            this.component = component;
        }

        @Override
        public ActivityBuilder_BindSplashActivity.SplashActivitySubcomponent.Builder get() {
            // One new builder per get(), so seeded state never carries over between injections.
            return component.new SplashActivitySubcomponentBuilder();
        }
    }

    /*
     * Provider returning a new BannerActivity subcomponent builder per get(), created as an inner
     * instance of the given DaggerAppComponent.
     */
    static class BannerActivitySubcomponentBuilderProvider implements Provider<ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent.Builder> {
        /**
         * Outer instance whose repositoryProvider the banner subcomponents read.
         */
        public final DaggerAppComponent component;

        public BannerActivitySubcomponentBuilderProvider(DaggerAppComponent component) {
            this.component = component;
        }

        @Override
        public ActivityBuilder_BindBannerActivity.BannerActivitySubcomponent.Builder get() {
            // One new builder per get(), each bound to the held component through component.new.
            return component.new BannerActivitySubcomponentBuilder();
        }
    }

    /*
     * Provider returning a new OpenVPNService subcomponent builder per get(), created as an inner
     * instance of the given DaggerAppComponent.
     */
    static class OpenVPNServiceSubcomponentBuilderProvider implements Provider<ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent.Builder> {
        /**
         * Outer instance whose repository and settingPreferences feed the service subcomponents.
         */
        public final DaggerAppComponent component;

        public OpenVPNServiceSubcomponentBuilderProvider(DaggerAppComponent component) {
            this.component = component;
        }

        @Override
        public ServiceBuilder_BindOpenVpnService.OpenVPNServiceSubcomponent.Builder get() {
            // One new builder per get(); it must be seeded with the service before build, or build
            // throws IllegalStateException.
            return component.new OpenVPNServiceSubcomponentBuilder();
        }
    }
}
