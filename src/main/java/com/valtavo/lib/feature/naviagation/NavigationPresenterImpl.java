/*
 * Presenter for the navigation screen: it loads ad settings when a view attaches, decides whether
 * to show a banner ad, streams server and user status values to the view, and submits activation
 * codes. Repository work is observed on the Android main thread, so every view callback runs on
 * the UI thread. Subscriptions live in three containers: the base presenter's disposables for
 * long-lived streams, viewDisposables for the ad-settings load, and activationDisposables for code
 * activations. attachView must run first, because it creates the two local containers that
 * activateCode and checkBanner use.
 */
package com.valtavo.lib.feature.naviagation;

import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;
import com.valtavo.lib.util.DateUtils;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;

public class NavigationPresenterImpl extends BasePresenter<NavigationView> implements NavigationPresenter
{
     public final Repository repository;
     public final SettingPreferences settings;
     public CompositeDisposable viewDisposables;
     /**
      * Kept apart from viewDisposables so that the dispose at the end of checkBanner never cancels
      * an activation that is still in flight.
      */
     public CompositeDisposable activationDisposables;
     /**
      * Shared with ActivationCallback: it is set on the first SocketTimeoutException and cleared
      * on any other failure, which limits each run of timeouts to one automatic retry.
      */
     public boolean timeoutRetried = false;

     public NavigationPresenterImpl(Repository repo, SettingPreferences settings)
     {
          this.repository = repo;
          this.settings = settings;
     }

     @Override
     public final void attachView(BaseView view)
     {
          super.attachView((NavigationView)view);
          // Fresh containers on every attach are needed because checkBanner disposes
          // viewDisposables, and a disposed CompositeDisposable immediately disposes anything
          // added to it later.
          if(viewDisposables != null)
               viewDisposables.dispose();
          if(activationDisposables != null)
               activationDisposables.dispose();
          viewDisposables = new CompositeDisposable();
          activationDisposables = new CompositeDisposable();
          // When settings are already cached, the network load is skipped; an exception while
          // reading the cache falls through to the load below.
          try
          {
               if(App.adSettingsLoaded && settings.getAdSettings() != null)
               {
                    checkBanner();
                    return;
               }
          }
          catch(Exception e)
          {
          }

          // The success consumer (kind 2) ends in checkBanner, so the banner decision is made once
          // the settings arrive.
          ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new PresenterConsumer(this, 2), new RxOperators(1));
          // SingleObserveOn moves delivery to the main thread, so checkBanner can touch the view.
          new SingleObserveOn<>(repository.getAdSettings().subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread()).subscribe(observer);
          viewDisposables.add(observer);
     }

     @Override
     public final void loadServers()
     {
          Flowable servers = repository.observeServers(false);
          Scheduler scheduler = Schedulers.io();
          ObjectHelper.requireNonNull(scheduler, "scheduler is null");
          // The third argument mirrors Flowable.subscribeOn: downstream requests are routed
          // through the scheduler unless the source is a FlowableCreate.
          FlowableSubscribeOn subscribeOn = new FlowableSubscribeOn<>(servers, scheduler, !(servers instanceof FlowableCreate));
          Scheduler mainThread = AndroidSchedulers.mainThread();
          int bufferSize = Flowable.bufferSize();
          ObjectHelper.verifyPositive(bufferSize, "bufferSize");
          // Observed on the main thread with the default buffer size before mapping and filtering.
          Flowable observed = Flowable.fromPublisher(new FlowableObserveOn<>(subscribeOn, mainThread, false, bufferSize)).flatMapSingle(new RxOperators(2));
          Flowable filtered = new FlowableFilter<>(new FlowableMap<>(observed, new RxOperators(3)), new RxOperators(0));
          // PresenterConsumer kind 1 casts each value to Integer for onStatusChanged, so whatever
          // survives the map and filter must be an Integer.
          LambdaSubscriber subscriber = new LambdaSubscriber<>(new PresenterConsumer(this, 1), new RxOperators(1), Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
          filtered.subscribe(subscriber);
          // Held in the base disposables rather than viewDisposables, so checkBanner's dispose
          // does not stop the server stream.
          disposables.add(subscriber);
     }

     @Override
     public final void onRateRequested()
     {
          view.openRate();
     }

     @Override
     public final void onSettingClicked()
     {
          if(isViewAttached())
               view.showSetting();
     }

     @Override
     public final void onShowBanner()
     {
          if(isViewAttached())
          {
               view.showBanner();
          }
     }

     @Override
     public final void onDashboardClicked()
     {
          if(isViewAttached())
               view.showDashboard();
     }

     @Override
     public final void onServerListClicked()
     {
          if(isViewAttached())
               view.showServerList();
     }

     @Override
     public final void onServerListItemClicked()
     {
          onServerListClicked();
     }

     @Override
     public final void onHistoryClicked()
     {
          if(isViewAttached())
               view.showHistory();
     }

     @Override
     public final void onRemoveAdClicked()
     {
          if(isViewAttached())
               view.showRemoveAd();
     }

     @Override
     public final void onFilterClicked()
     {
          if(isViewAttached())
               view.showFilter();
     }

     @Override
     public final void onFaqClicked()
     {
          if(isViewAttached())
               view.openFaq();
     }

     @Override
     public final void onProClicked()
     {
          if(isViewAttached())
               view.onUpgradeClicked();
     }

     @Override
     public final void onSupportClicked()
     {
          if (isViewAttached())
               view.showSupportUs();
     }

     @Override
     public final void onCodeEntryRequested()
     {
          if(isViewAttached())
               view.showCodeActivation();
     }

     @Override
     public final void onHelpRequested()
     {
          if(isViewAttached())
               view.openHelp();
     }

     @Override
     public final void onPaywallRequested()
     {
          if(isViewAttached())
               view.openPaywall();
     }

     @Override
     public final void onRetryRequested()
     {
          view.retry();
     }

     @Override
     public final void handleConnectAction(String name)
     {
          // The name is saved before the check, so every selection is persisted, including "last".
          settings.saveAction(name);
          // App.lastServerRequested is set even when no view is attached; only the view
          // notification depends on attachment.
          if(!App.skipLastServer && name.equals("last"))
          {
               App.lastServerRequested = true;
               if(isViewAttached())
                    view.onLastServerSelected();
          }
     }

     @Override
     public final void onLogoutRequested()
     {
          if(isViewAttached())
               view.logout();
     }

     @Override
     public final void activateCode(String code)
     {
          // ActivationCallback hides this progress again on both success and failure.
          if (isViewAttached())
               view.setLoading(true);
          // Both callbacks carry the code, so the failure path can resubmit the same code or log
          // it.
          ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ActivationCallback(0, this, code), new ActivationCallback(1, this, code));
          new SingleObserveOn<>(repository.activateCode(code).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread()).subscribe(observer);
          activationDisposables.add(observer);
     }

     /** A code is bought where the other purchases are, on the remove-ads screen. */
     @Override
     public final void buyCode()
     {
          if(isViewAttached())
               view.showRemoveAd();
     }

     @Override
     public final void onActionClicked()
     {
          if(isViewAttached())
               view.showCodeActivation();
     }

     @Override
     public final void onPermissionRequested()
     {
          if(isViewAttached())
               view.requestPermission();
     }

     /**
      * Shows the banner only when banners are enabled, the user status isn't 1, a view is
      * attached, the DateUtils day check passes and App.extraFeatureEnabled is set. The flavor sets
      * both flags when the app starts (configureFlavor), so one banner at most follows each start.
      * The ad-settings subscription is disposed afterwards whether or not a banner was shown. Any
      * exception inside the checks is printed and no banner appears.
      */
     public final void checkBanner()
     {
          if (!App.featureEnabled)
               return;
          if (repository.getSubscriptionStatus() != 1 && isViewAttached())
          {
               try
               {
                    AdSettings settings2 = settings.getAdSettings();
                    // Both timestamps default to 0 when the key has never been written; the
                    // first-launch time is recorded lazily on the first call.
                    long lastAdTimestamp = settings.prefs.getLong("key_banner", 0);
                    long firstLaunch = settings.prefs.getLong("key_first_launch_2", 0);
                    if (firstLaunch == 0)
                    {
                         firstLaunch = System.currentTimeMillis();
                         settings.prefs.edit().putLong("key_first_launch_2", firstLaunch).apply();

                    }
                    if (settings2 != null)
                         App.adSettingsLoaded = true;
                    // One less than the configured day count is passed; for example,
                    // getShowBannerDays() of 3 passes 2 together with the first-launch time.
                    if (DateUtils.isOlderThanDays(settings2.getShowBannerDays() - 1, firstLaunch))
                    {
                         // With showBannerAlways equal to 1, the new-day test on the last banner
                         // time is skipped. Both branches require App.extraFeatureEnabled and
                         // clear it before displaying, so each pending flag yields at most one
                         // banner.
                         if (settings2.getShowBannerAlways() == 1 && App.extraFeatureEnabled)
                         {
                              App.extraFeatureEnabled = false;
                              displayBanner();
                         } else if (DateUtils.isNotToday(lastAdTimestamp) && App.extraFeatureEnabled)
                         {
                              App.extraFeatureEnabled = false;
                              displayBanner();
                         }
                    }
               } catch (Exception e)
               {
                    new Throwable("checkBanner Error" + e);
                    e.printStackTrace();
               }
          }
          // Once disposed, this container cannot be reused, which is why attachView builds a new
          // one.
          viewDisposables.dispose();
     }

     public final void displayBanner()
     {
          if (isViewAttached())
          {
               view.showBannerAd();
               long ms = System.currentTimeMillis();
               // key_banner is the key checkBanner reads as the last banner time on its next run.
               settings.prefs.edit().putLong("key_banner", ms).apply();
          }
     }
}
