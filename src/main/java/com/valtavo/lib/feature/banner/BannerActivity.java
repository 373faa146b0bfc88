/*
 * Shows the pro upgrade screen with a close button, a buy button, a privacy link and a line
 * showing the server count. onCreate injects the repository, binds the views, registers this
 * screen's SKU and pro-status handlers with the billing helper and subscribes to the repository's
 * server stream. onDestroy undoes both registrations and cancels the subscription.
 * attachBaseContext switches the screen to English when the saved "key_eng" flag is set. Clicks go
 * to onClick by view id, and a purchase starts only when the repository's pro state is not 1.
 */
package com.valtavo.lib.feature.banner;


import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;

import app.billing.ProStatusHandler;
import app.billing.SkuDetailsHandler;

import com.google.gson.Gson;
import com.services.BillingClientHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.naviagation.RxOperators;
import com.valtavo.lib.util.LocaleHelper;
import com.valtavo.lib.util.ViewUtils;

import dagger.android.AndroidInjection;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.drakeet.support.toast.ToastCompat;

public class BannerActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int ZERO_CODE = 0;
    public BillingClientHelper billingHelper;
    public SkuDetailsHandler billingListener;
    public ProStatusHandler proListener;
    /**
     * Holds every subscription made in onCreate, so onDestroy can cancel them all at once and no
     * stream result arrives after the activity is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public TextView priceText;
    public TextView linkText;
    public TextView versionText;
    public TextView footerText;

    /**
     * Set by AndroidInjection.inject at the start of onCreate and null before then, so
     * attachBaseContext and anything else that runs earlier must not read it.
     */
    @Inject
    public Repository repository;


    @Override
    public final void attachBaseContext(Context newBase) {
        boolean isEnglishOnly;
        // This runs before the activity has a usable context of its own, so any failure while
        // reading the preferences falls back to the device locale instead of crashing startup.
        try {

            SettingPreferences settings=new SettingPreferences(newBase,new Gson());
            isEnglishOnly = settings.prefs.getBoolean("key_eng", false);
        } catch (Exception e) {
            isEnglishOnly = false;
        }

        if (isEnglishOnly) {
            super.attachBaseContext(LocaleHelper.setEnglish(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.close_button) {
            BannerActivity.this.finish();
        } else if (id == R.id.buy_button) {
            // A pro state of 1 shows the shared_pro message instead of buying again. Any other
            // value, including 0, starts the purchase with the product id taken from resources.
            if (repository.getSubscriptionStatus() == 1) {
                // Only on API level 25 does the toast go through ToastCompat; every other level
                // uses the platform Toast.
                if (Build.VERSION.SDK_INT == 25) {
                    ToastCompat.makeText(App.instance, BannerActivity.this.getString(R.string.shared_pro), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.instance, BannerActivity.this.getString(R.string.shared_pro), Toast.LENGTH_SHORT).show();
                }
            } else {
                billingHelper.purchase(getResources().getString(R.string.privacy_pro_achievement), this, true);
            }
        } else if (id == R.id.privacy_text) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.shared_privacy)));
            // If no app can open the privacy URL, ActivityNotFoundException is caught and a long
            // toast is shown instead of crashing.
            try {
                BannerActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
              Toast.makeText(App.instance, getString(R.string.shared_browser_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the repository is set before the later steps
        // of onCreate and any restored state that may read it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);

        priceText = findViewById(R.id.price_info_text);
        linkText = findViewById(R.id.privacy_text);
        versionText = findViewById(R.id.version_text);
        footerText = findViewById(R.id.footer_text);

        // The version and footer views are null-checked because a layout may lack them. linkText
        // is used without a check, so the layout must contain privacy_text.
        if (versionText != null) versionText.setText(App.appName);
        if (footerText != null)
            footerText.setText(String.format(getString(R.string.footer), App.appName + getString(R.string.all_rights_reserved)));

        // LinkMovementMethod makes the link spans in the privacy text respond to taps.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setOnClickListener(this);
        findViewById(R.id.close_button).setOnClickListener(this);
       findViewById(R.id.buy_button).setOnClickListener(this);

        // Initialize billing listeners
        billingListener = new SkuDetailsHandler(this, 0);
        proListener = new ProStatusHandler(this, 0);

        billingHelper = BillingClientHelper.Companion.getInstance(this);
        // These registrations are paired with the removals in onDestroy; without them, the helper
        // would keep calling into a finished activity.
        billingHelper.addSkuDetailsListener(billingListener);
         billingHelper.addProListener(proListener);

        Flowable shouldFetchData = repository.observeServers(false);

        // Work runs on Schedulers.io() and results come back on the main thread, so the success
        // consumer can touch views: it shows the number of pro servers once the list is known.
        // The subscription is added to disposables so that it is cancelled in onDestroy.
        Disposable subscription = shouldFetchData
                .flatMapSingle(new RxOperators(2))
                .map(new RxOperators(3))
                .filter(new RxOperators(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> priceText.setText(String.format(getString(R.string.active_server_count), count)), new RxOperators(1), Functions.EMPTY_ACTION);

                 disposables.add(subscription);


          // Until then, the count comes from saved settings.
          priceText.setText(String.format(getString(R.string.active_server_count), new SettingPreferences(this,new Gson()).getServersCount()));

         int configuration = getResources().getConfiguration().orientation;
        View vpnBannerParent = findViewById(R.id.vpn_banner_parent);

        // In landscape the banner gets a fixed height
        if (configuration == Configuration.ORIENTATION_LANDSCAPE && vpnBannerParent != null) {
            final ViewGroup.LayoutParams layoutParams = vpnBannerParent.getLayoutParams();
            // Only the height on the existing params object is changed; in portrait the layout
            // keeps its own height.
            layoutParams.height = ViewUtils.getLandscapeHeight(this);
        }


        // Draw edge-to-edge and apply the window insets to the content
        if (Build.VERSION.SDK_INT >= 35) {
            // From API 35, the window no longer fits system windows, so insets are handled by the
            // listener set on the content root, which is given linearLayoutSub.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            View rootView = findViewById(android.R.id.content);
            View paddingView =  findViewById(R.id.linearLayoutSub);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                paddingView.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });
        }
    }

    @Override
    public final void onDestroy() {
        // billingHelper can be null if onCreate stopped before it was set. The SKU handler is
        // taken straight out of the helper's skuDetailsListeners list, while the pro handler goes
        // through removeProListener.
        if (billingHelper != null) {
            if (billingListener != null) {
                billingHelper.skuDetailsListeners.remove(billingListener);
            }
            if (proListener != null) {
               billingHelper.removeProListener(proListener);
            }
        }

        super.onDestroy();
        // The isDisposed check keeps a second destroy from disposing the container again.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
