/*
 * Upgrade-offer dialog whose subclasses supply the three button actions. onCreate inflates
 * rate_review_dialog, enlarges the window in landscape, builds a collapsible description around
 * displayName, and wires the negative, cancel and positive buttons to ProButtonClickListener with
 * indices 0, 1 and 2. PemGenerationException.isAvailable chooses which texts and blocks are shown.
 * setLoading swaps the buttons for a progress view.
 */
package com.valtavo.lib.view;


import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.colormoon.readmoretextview.ReadMoreTextView;
import com.valtavo.lib.R;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.pem.PemGenerationException;

public abstract class ProSelectedDialog extends AlertDialog {
    public static final int DEFAULT_FLAG = 0;
    public final String displayName;
    public final boolean showSkipButton;
    /**
     * Stored so that a value set before onCreate is applied once the layout exists.
     */
    public boolean loading = false;

    public ProSelectedDialog(final NavigationActivity activity, final String displayName, final boolean showSkipButton) {
        super(activity);
        this.displayName = displayName;
        this.showSkipButton = showSkipButton;
    }

    /**
     * Shows the progress indicator instead of the buttons while loading.
     */
    public final void setLoading(final boolean newLoading) {
        // Views are looked up on every call, so this depends on the layout from onCreate; GONE
        // frees the buttons' space, while INVISIBLE keeps the progress view's space.
        this.loading = newLoading;
        final View progress = findViewById(R.id.progress);
        if (progress == null) {
            return;
        }
        progress.setVisibility(this.loading ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.buttonsContainer).setVisibility(this.loading ? View.GONE : View.VISIBLE);
    }

    public abstract void onRewardRequested();

    public abstract void onRemoveAds();

    public abstract void onCancelled();

    public abstract void onOpenLink();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_review_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setOnCancelListener(new ProSelectedCancelListener(this));
        // In landscape, on a 2400x1080 display the window becomes 1920 by 972.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            final Context context = getContext();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);
            final WindowManager.LayoutParams layoutParams2 = getWindow().getAttributes();
            final Context context2 = getContext();
            final DisplayMetrics displayMetrics2 = new DisplayMetrics();
            ((WindowManager) context2.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics2);
            layoutParams2.height = (int) (displayMetrics2.heightPixels * 0.9);
        }
        final ReadMoreTextView rm = findViewById(R.id.ignore_ad_description);
        rm.setCollapsedText(getContext().getString(R.string.read_more));
        rm.setExpandedText(getContext().getString(R.string.read_less));
        final StringBuilder text = new StringBuilder();
        text.append(getContext().getString(R.string.motivation_incentive));
        text.append(" ");
        text.append(displayName + getContext().getString(R.string.subscription));
        text.append(" ");
        text.append(getContext().getString(R.string.and_we_particularly));
        text.append(".");
        final int minimalLines = 1;
        // The trim length is the length of the first part only, so the collapsed text ends there,
        // and the savings sentence appended below appears only when expanded.
        rm.setTrimLength(text.length());
        rm.setTrimMode(minimalLines);
        rm.setExpandedTextColor(R.color.base_darker);
        rm.setCollapsedTextColor(R.color.base_darker);
        text.append(" ");
        // The display name gets the subscription word appended, and the
        // result fills the you_will_save format.
        text.append(String.format(getContext().getString(R.string.you_will_save), new StringBuilder(displayName).append(getContext().getString(R.string.subscription)).toString()));
        final String text2 = text.toString();
        // Posted so trimming runs once the view is attached.
        rm.post(() -> rm.setText(text2));
        // Applies a loading state that may have been set before the layout existed.
        setLoading(loading);
        // The skip button is shown only when showSkipButton is set, and GONE removes its space.
        findViewById(R.id.negative).setVisibility(showSkipButton ? View.VISIBLE : View.GONE);
        findViewById(R.id.negative).setOnClickListener(new ProSelectedClickListener(this, 0));
        findViewById(R.id.cancel).setOnClickListener(new ProSelectedClickListener(this, 2));
        findViewById(R.id.positive).setOnClickListener(new ProSelectedClickListener(this, 1));
        ((TextView) findViewById(R.id.you_can_cancel)).setText(PemGenerationException.isAvailable(getContext()) ? R.string.upgrade_cancel_info : R.string.upgrade_cancel_info_default);
        // When available, the features description is shown and the title/SKU hidden; otherwise
        // the title/SKU is shown and both ad descriptions are hidden.
        if (PemGenerationException.isAvailable(getContext())) {
            findViewById(R.id.upgrade_pro_features_description).setVisibility(View.VISIBLE);
            findViewById(R.id.titleAndSku).setVisibility(View.GONE);
        } else {
            findViewById(R.id.upgrade_pro_features_description).setVisibility(View.GONE);
            findViewById(R.id.titleAndSku).setVisibility(View.VISIBLE);
            findViewById(R.id.ignore_ad_description).setVisibility(View.GONE);
            findViewById(R.id.ignore_ad_description_default).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.ignore_ad_description_default)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
