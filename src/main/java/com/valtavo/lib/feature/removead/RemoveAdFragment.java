/*
 * Shows the paid plans and starts a store purchase when one is tapped. onCreateView binds the
 * price views and buttons and restyles some labels. onViewCreated attaches the presenter, reads
 * the four product ids from string resources and builds the BillingClientHelper with them.
 * updatePrices walks priceTexts and priceMicros and writes each plan's store price, a per-month
 * figure and a savings percentage, keeping the parsed month price in currentPrice. The product
 * ids, billingHelper and presenter must be set before a click or a price update, and purchase
 * refuses when the repository reports subscription status 1.
 */
package com.valtavo.lib.feature.removead;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.ProStatusHandler;
import app.billing.SkuDetailsHandler;

import com.google.gson.Gson;
import com.services.BillingClientHelper;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.pem.PemGenerationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;


import me.drakeet.support.toast.ToastCompat;

public class RemoveAdFragment extends BaseFragment implements RemoveAdView, View.OnClickListener {
    /**
     * Zero marks that no month price has been parsed; parsed doubles and currentPrice are compared
     * against it, and the int 0 equals 0.0 after widening.
     */
    public static final int NO_PLAN = 0;
    public TextView monthPriceView, sixMonthPriceView,
            sixMonthMonthlyView, sixMonthSaveView, yearPriceView, yearMonthlyView, yearSaveView, lifetimePriceView, lifetimeSubtitleView;
    public TextView serverCountView, ribbonView, badgeView, headerView;
    public View monthButton, sixMonthButton, lifetimeButton, yearButton;
    public Context context;
    public Repository repository;
    /**
     * Set in onViewCreated from string resources and null before that; updatePrices calls equals
     * on them, so it must not run earlier.
     */
    public String monthProductId, lifetimeProductId, sixMonthProductId, yearProductId;
    /**
     * The month plan's parsed amount. NO_PLAN means not known yet, and -0.01 marks that a delayed
     * retry is already posted, so the six-month and year branches post at most one retry while it
     * holds that value.
     */
    public double currentPrice;


    /**
     * Set in onAttach from the host context, which must implement this interface.
     */
    public DashboardFragment.OnFragmentInteractionListener interactionListener;

    /**
     * Upper-cases the first character and lower-cases the rest, so "bEST PLAN" becomes "Best
     * plan". An empty string throws StringIndexOutOfBoundsException from substring(0, 1), and null
     * throws NullPointerException.
     */
    public static String capitalize(String item) {
        String firstOne = item.substring(0, 1).toUpperCase();
        String rest = item.substring(1).toLowerCase();
        return firstOne + rest;
    }

    // Tints all three indicators grey and the one at the given position (1-3) blue.
    public static void highlightIndicator(View view, int position) {
        View firstIndicator = view.findViewById(R.id.page_indicator_1);
        View secondIndicator = view.findViewById(R.id.page_indicator_2);
        View thirdIndicator = view.findViewById(R.id.page_indicator_3);
        // If any of the three views is missing, no tint changes; otherwise the grey reset runs
        // first so only one indicator ends up blue, and a position outside 1-3 leaves all three
        // grey.
        if (firstIndicator != null && secondIndicator != null && thirdIndicator != null) {
            firstIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
            secondIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
            thirdIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
            if (position == 1) {
                firstIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4FBBFF")));
            } else if (position == 2) {
                secondIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4FBBFF")));
            } else if (position == 3) {
                thirdIndicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4FBBFF")));
            }
        }
    }


    public BillingClientHelper billingHelper;
    /**
     * Keyed by product id: priceTexts holds the store's formatted price text and priceMicros the
     * price in micro units. The savings percentage only uses a ratio of two micro values, so the
     * unit cancels out.
     */
    public Map<String, String> priceTexts = new HashMap<>();
    public Map<String, Long> priceMicros = new HashMap<>();

    public RemoveAdPresenter presenter;

    /** Shows the stored server count; the presenter calls it again once a server list is loaded. */
    @Override
    public final void onRemoveAdStateChanged() {
        SettingPreferences sp = new SettingPreferences(getContext(), new Gson());
        // The stored server count, 0 when the key was never written, fills the
        // servers_countries format string, and capitalize then lower-cases everything after
        // the first character.
        serverCountView.setText(capitalize(String.format(getContext().getString(R.string.servers_countries),
                sp.prefs.getInt("key_servers_count", 0))));
        // Restores the upper case of PRO after capitalize lower-cased it, for both the Latin
        // and the Cyrillic spelling.
        serverCountView.setText(serverCountView.getText().toString().replace("pro", "PRO"));
        serverCountView.setText(serverCountView.getText().toString().replace("про", "PRO"));
    }

    // The plans screen shows no loading or error state of its own.
    @Override
    public final void showLoading() {
    }

    @Override
    public final void hideLoading() {
    }

    @Override
    public final void showErrorView() {
    }

    @Override
    public final void hideErrorView() {
    }

    @Override
    public final void onClick(View view) {
        // Each plan button buys its own product id; the textView id opens the privacy policy page
        // in a browser.
        int id = view.getId();
        if (id == R.id.month_button) {
            purchase(monthProductId);
        } else if (id == R.id.sixMonth_button) {
            purchase(sixMonthProductId);
        } else if (id == R.id.year_button) {
            purchase(yearProductId);
        } else if (id == R.id.life_button) {
            purchase(lifetimeProductId);
        } else if (id == R.id.textView) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
            // startActivity throws when no app can handle the view intent; the error is only
            // logged and the click does nothing.
            try {
                startActivity(browserIntent);
            } catch (Exception e) {
                Log.d("RemoveAdFragment", e.toString());
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remove_ad_dialog_rv, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.lyt_root);
        monthPriceView = view.findViewById(R.id.month_price);
        lifetimePriceView = view.findViewById(R.id.life_price);
        lifetimeSubtitleView = view.findViewById(R.id.sub_price);
        sixMonthPriceView = view.findViewById(R.id.sixMonth_price);
        sixMonthMonthlyView = view.findViewById(R.id.sixMonth_monthly);
        sixMonthSaveView = view.findViewById(R.id.sixMonth_save);
        yearPriceView = view.findViewById(R.id.year_price);
        yearMonthlyView = view.findViewById(R.id.year_monthly);
        yearSaveView = view.findViewById(R.id.year_save);
        sixMonthPriceView = view.findViewById(R.id.sixMonth_price);
        sixMonthMonthlyView = view.findViewById(R.id.sixMonth_monthly);
        serverCountView = view.findViewById(R.id.serversCount);
        TextView textView = view.findViewById(R.id.textView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(this);
        monthButton = view.findViewById(R.id.month_button);
        sixMonthButton = view.findViewById(R.id.sixMonth_button);
        lifetimeButton = view.findViewById(R.id.life_button);
        yearButton = view.findViewById(R.id.year_button);
        // On a television the first plan button takes focus so remote navigation has a starting
        // point.
        if (App.isTelevision()) {
            monthButton.requestFocus();
        }
        lifetimePriceView.setMovementMethod(new ScrollingMovementMethod());
        monthButton.setOnClickListener(this);
        sixMonthButton.setOnClickListener(this);
        lifetimeButton.setOnClickListener(this);
        // Layouts without a year button skip the listener and the whole label restyling below,
        // including the server count text.
        if (yearButton != null) {
            yearButton.setOnClickListener(this);
        }
        if (yearButton != null) {
            TextView recommendationTextView = view.findViewById(R.id.popular_text);
            TextView planTextView = view.findViewById(R.id.plan_text);
            if (recommendationTextView != null) {
                String recommendationText = recommendationTextView.getText().toString();
                // Wraps the word PRO in a font tag so Html.fromHtml renders it in yellow while the
                // rest keeps the layout's color.
                recommendationText =
                        recommendationText.replace("PRO", "<font color='#FFD529'>PRO</font>");
                recommendationTextView.setText(Html.fromHtml(recommendationText));
            }
            if (planTextView != null) {
                String planText = planTextView.getText().toString();
                planText = capitalize(planText);
                planTextView.setText(planText);
            }

            ribbonView = view.findViewById(R.id.ribbon);
            badgeView = view.findViewById(R.id.badge);
            headerView = view.findViewById(R.id.header);
            onRemoveAdStateChanged();
            if (badgeView != null) {
                badgeView.setText(capitalize(badgeView.getText().toString()));
            }
            if (ribbonView != null) {
                ribbonView.setText(capitalize(ribbonView.getText().toString()));
            }
            if (headerView != null) {
                headerView.setText(capitalize(headerView.getText().toString()));
            }

            HorizontalScrollView syncProSV = view.findViewById(R.id.syncProSV);
            if (syncProSV != null) {
                // View.setOnScrollChangeListener exists only from API 23, so older devices get no
                // scroll listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The page nearest the scroll position (1-3) gets the blue indicator.
                    syncProSV.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        int range = syncProSV.getChildAt(0).getWidth() - syncProSV.getWidth();
                        highlightIndicator(view, range <= 0 ? 1 : 1 + Math.round(2f * scrollX / range));
                    });
                }

            }
        }

        if (getActivity() != null) {
            PemGenerationException.checkInstaller(getActivity());
        }

        // Shown until updatePrices finds a lifetime price in priceTexts and overwrites this text
        // with the store price.
        lifetimePriceView.setText(String.format(getString(R.string.lifetime), "$3.69" + getString(R.string.dollar)));

        return view;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached here and detached in onDestroyView, so each created view is attached once.
        presenter.attachView(this);

        try {
            monthProductId = getString(R.string.vpn_month);
            lifetimeProductId = getString(R.string.vpn_lifetime);
            sixMonthProductId = getString(R.string.vpn_six_month);
            yearProductId = getString(R.string.vpn_year);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The price and pro-status handlers of this fragment (kind 1) are handed to the helper.
        SkuDetailsHandler callbackBilling = new SkuDetailsHandler(this, 1);
        ProStatusHandler callbackBilling2 = new ProStatusHandler(this, 1);
        // Built in the order lifetime, month, six months, year; a failing lookup ends the block
        // early and leaves a shorter list.
        ArrayList<String> skuList = new ArrayList<>();
        try {
            skuList.add( getResources().getString(R.string.vpn_lifetime));
            skuList.add( getResources().getString(R.string.vpn_month));
            skuList.add( getResources().getString(R.string.vpn_six_month));
            skuList.add( getResources().getString(R.string.vpn_year));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created on each view creation; purchase relies on this helper, so clicks depend on this
        // line having run.
        billingHelper = new BillingClientHelper(getActivity(), callbackBilling, callbackBilling2, skuList);
        // The cast fails when the host is not a NavigationActivity; that exception is swallowed
        // and no dialog is dismissed.
        try {
            ((NavigationActivity)getActivity()).dismissLoadingDialog();
        } catch (Exception e) {

        }

    }

    public final void purchase(String productId) {
        // Status 1 blocks a new purchase and shows a long toast instead; API 25 uses ToastCompat,
        // every other version the standard Toast.
        if (repository.getSubscriptionStatus() == 1) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                ToastCompat.makeText(context, getString(R.string.purchase_possible_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, getString(R.string.purchase_possible_error), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // A detached fragment has no activity, so the click is dropped instead of starting the
        // flow.
        if (getActivity() != null) {
            billingHelper.launchPurchaseFlow(getActivity(), productId);
        }
    }

    public final void updatePrices() {
        // HashMap key order is not defined, so the six-month or year entry can come before the
        // month entry; that is why those branches schedule a retry while currentPrice is still
        // NO_PLAN.
        Set<String> productsIds = priceTexts.keySet();
        for (String productId : productsIds) {
            String priceFieldText = priceTexts.get(productId);
            if (productId == null || priceFieldText == null) {
                continue;
            }
            // The lifetime entry fills the lifetime text and, when present, the subscription
            // subtitle, both built from the same price text plus the dollar string resource.
            if (lifetimePriceView != null && lifetimeProductId.equals(productId)) {
                if (getActivity() != null) {
                    lifetimePriceView.setText(String.format(getString(R.string.lifetime),
                            new StringBuilder(priceFieldText).append(getString(R.string.dollar)).toString()));
                    if (lifetimeSubtitleView != null) {
                        lifetimeSubtitleView.setText(String.format(getString(R.string.subscription),
                                new StringBuilder(priceFieldText).append(getString(R.string.dollar)).toString()));
                    }
                }
            } else if (monthProductId.equals(productId)) {

                // The amount may stand before or after the currency symbol.
                String[] numbers = priceFieldText.split("\\s+");
                double pricePerWeek;
                try {
                    // Worked example: "4,99 €" splits to ["4,99", "€"] and the first token parses
                    // as 4.99; "US$ 4.99" fails on the first token and parses 4.99 from the
                    // second. If neither parses, the value is NO_PLAN and currentPrice keeps its
                    // old value.
                    pricePerWeek = Double.parseDouble(numbers[0].replaceAll(",", ".")) / 1;
                } catch (Exception e) {
                    try {
                        pricePerWeek = Double.parseDouble(numbers[1].replaceAll(",", ".")) / 1;
                    } catch (Exception ex) {
                        pricePerWeek = NO_PLAN;
                    }
                }
                if (pricePerWeek != NO_PLAN) {
                    currentPrice = pricePerWeek;
                }
                monthPriceView.setText(priceFieldText);
            } else if (sixMonthProductId.equals(productId)) {
                String[] six = priceFieldText.split("\\s+");
                // More than one separator means a thousands separator is present; drop the commas.
                String[] numbers2 = priceFieldText.replace(",", ".").split("\\.");
                // Worked example: "1,199.99 USD" becomes "1.199.99" with three parts, so the
                // commas are dropped and the tokens are ["1199.99", "USD"].
                if (numbers2.length > 2) {
                    six = priceFieldText.replaceAll(",", "").split("\\s+");
                }
                String sixMonthPricePerMonth;
                try {
                    // Dividing by 6 gives the per-month amount: 1199.99 / 6 = 199.998, printed as
                    // 200.00 followed by the other token and the dollar string. For "US$ 29.99"
                    // the fallback gives 29.99 / 6 = 4.998, printed as "(5.00 US$" plus the dollar
                    // string and ")". String.format uses the default locale, so the decimal mark
                    // follows the device.
                    double pricePerWeek = Double.parseDouble(six[0].replaceAll(",", ".")) / 6;
                    if (getActivity() != null) {
                        sixMonthPricePerMonth = "(" + String.format("%.2f", pricePerWeek) + " " + six[1] + getActivity().getString(R.string.dollar) + ")";
                    } else {
                        sixMonthPricePerMonth = "";
                    }
                } catch (Exception e) {
                    try {
                        double pricePerWeek = Double.parseDouble(six[1].replaceAll(",", ".")) / 6;
                        if (getActivity() != null) {
                            sixMonthPricePerMonth = "(" + String.format("%.2f", pricePerWeek) + " " + six[0] + getActivity().getString(R.string.dollar) + ")";
                        } else {
                            sixMonthPricePerMonth = "";
                        }
                    } catch (Exception ex) {
                        sixMonthPricePerMonth = "";
                    }
                }
                // With a year layout the parentheses turn into a leading tilde, so "(200.00 USD"
                // plus the dollar string and ")" shows as "~200.00 USD" plus the dollar string.
                if (yearPriceView != null) {
                    sixMonthPricePerMonth = sixMonthPricePerMonth.replaceAll("\\(", "~").replaceAll("\\)", "");
                }
                Log.w("RemoveAdFragment", "processSixMonthPrice: " + currentPrice );
                sixMonthPriceView.setText(priceFieldText);
                sixMonthMonthlyView.setText(sixMonthPricePerMonth);

                try {
                    // Savings from micros: month 4,990,000 and six months 23,990,000 give
                    // 3,998,333 per month, 100 * 3,998,333 / 4,990,000 is about 80.1, so 100 -
                    // 80.1 truncates to 19. A missing entry makes the unboxing throw, the catch
                    // swallows it and the save text stays unchanged.
                    float monthMonthlyPrice = (float) priceMicros.get(monthProductId);
                    float sixMonthMonthlyPrice = (float) priceMicros.get(sixMonthProductId) / 6;
                    if (sixMonthSaveView != null) {
                        if (getActivity() != null) {
                            sixMonthSaveView.setText(Html.fromHtml(
                                    String.format("%s <b>%d%%</b>",
                                            getActivity().getString(R.string.save),
                                            (int) (100 - (100 * sixMonthMonthlyPrice / monthMonthlyPrice)))
                            ));
                        }
                    }
                } catch (Exception ignored) { }

                // Month price not known yet: retry later.
                if (currentPrice == NO_PLAN) {
                    // The -0.01 marker stops later passes from posting another task;
                    // updatePrices runs again after 500 ms on the Looper of the
                    // calling thread, since a Handler built without arguments uses that thread's
                    // Looper.
                    currentPrice = -0.01;
                    new Handler().postDelayed(this::updatePrices, 500);
                }
            } else if (yearProductId.equals(productId)) {
                // Same parsing as the six-month branch but divided by 12: "59.99 USD" gives 59.99
                // / 12 = 4.999, printed as 5.00.
                String[] oneYear = priceFieldText.split("\\s+");
                String[] numbers2 = priceFieldText.replace(",", ".").split("\\.");
                if (numbers2.length > 2) {
                    oneYear = priceFieldText.replaceAll(",", "").split("\\s+");
                }
                String oneYearPricePerMonth;
                try {
                    double pricePerWeek = Double.parseDouble(oneYear[0].replaceAll(",", ".")) / 12;
                    if (getActivity() != null) {
                        oneYearPricePerMonth = "(" + String.format("%.2f", pricePerWeek) + " " + oneYear[1] + getActivity().getString(R.string.dollar) + ")";
                    } else {
                        oneYearPricePerMonth = "";
                    }
                } catch (Exception e) {
                    try {
                        double pricePerWeek = Double.parseDouble(oneYear[1].replaceAll(",", ".")) / 12;
                        if (getActivity() != null) {
                            oneYearPricePerMonth = "(" + String.format("%.2f", pricePerWeek) + " " + oneYear[0] + getActivity().getString(R.string.dollar) + ")";
                        } else {
                            oneYearPricePerMonth = "";
                        }
                    } catch (Exception ex) {
                        oneYearPricePerMonth = "";
                    }
                }
                if (yearPriceView != null) {
                    oneYearPricePerMonth = oneYearPricePerMonth.replaceAll("\\(", "~").replaceAll("\\)", "");
                }

                if (yearPriceView != null) {
                    yearPriceView.setText(priceFieldText);
                }
                if (yearMonthlyView != null) {
                    yearMonthlyView.setText(oneYearPricePerMonth);
                }
                Log.w("RemoveAdFragment", "processOneYearPrice: " + currentPrice );
                try {
                    // Same savings formula over 12 months: month 4,990,000 and year 35,990,000
                    // micros give 2,999,167 per month, about 60.1 percent of the month price,
                    // shown as 39.
                    float monthMonthlyPrice = (float) priceMicros.get(monthProductId);
                    float yearMonthlyPrice = (float) priceMicros.get(yearProductId) / 12;
                    if (yearSaveView != null) {
                        if (getActivity() != null) {
                            yearSaveView.setText(Html.fromHtml(
                                    String.format("%s <b>%d%%</b>",
                                            getActivity().getString(R.string.save),
                                            (int) (100 - (100 * yearMonthlyPrice / monthMonthlyPrice)))
                            ));
                        }
                    }
                } catch (Exception ignored) {
                }

                // Same single retry as the six-month branch.
                if (currentPrice == NO_PLAN) {
                    currentPrice = -0.01;
                    new Handler().postDelayed(this::updatePrices, 500);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        BillingClientHelper helper = this.billingHelper;
        getActivity();
        helper.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails right away with a RuntimeException
        // whose message comes from a string resource.
        if (!(context instanceof DashboardFragment.OnFragmentInteractionListener)) {
            throw new RuntimeException(getString(R.string.context_must_implement));
        }
        interactionListener = (DashboardFragment.OnFragmentInteractionListener) context;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

}
