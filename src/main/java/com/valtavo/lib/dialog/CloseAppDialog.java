/*
 * Builds an exit-confirmation dialog that sits at the bottom or centre of the screen, titles
 * itself with or without the app name, and fills a native ad slot. A native ad passed in is drawn
 * at once. Otherwise a shimmer placeholder runs while an AdLoader fetches an ad, and the fetched
 * ad then replaces the placeholder. Button clicks go through CloseAppClickListener instances.
 * dismiss destroys only the ad this dialog fetched itself and clears App.closeAppDialog.
 */
package com.valtavo.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.util.NativeAdsHelper;

public class CloseAppDialog extends Dialog {


    public interface OnCloseAppDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Boxed Boolean values that onCreate unboxes, so bottom and showAppName must be non-null
     * before the dialog is shown.
     */
    public final Boolean bottom;
    public final Boolean showAppName;
    public final NativeAd nativeAd;
    /**
     * Holds the ad fetched by this dialog's own AdLoader. It is kept apart from nativeAd so
     * dismiss destroys only the ad this dialog created.
     */
    private NativeAd loadedAd;
    public final OnCloseAppDialogListener listener;

    public CloseAppDialog(Context context, Boolean bottom, Boolean showAppName, NativeAd nativeAd, OnCloseAppDialogListener listener) {
        super(context);
        this.bottom = bottom;
        this.showAppName = showAppName;
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Null when an ad was supplied or no load has returned. Setting it to null after destroy
        // means a second dismiss does not destroy the same ad again.
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }
        // Drops the app-wide handle to this dialog once it is gone.
        App.closeAppDialog = null;
    }


    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);

        // Устанавливаем параметры окна
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (bottom) {
            getWindow().getAttributes().gravity = Gravity.BOTTOM; // Позиция диалога снизу
        } else {
            getWindow().getAttributes().gravity = Gravity.CENTER; // Позиция диалога по центру
        }
        TextView textView1 = findViewById(R.id.textView1);
        // With showAppName set, close_app_title_2 is used as a format pattern and app_name fills
        // its placeholder. Otherwise close_app_title_1 gets a question mark appended.
        textView1.setText(showAppName ? String.format(getContext().getString(R.string.close_app_title_2), getContext().getString(R.string.app_name)) : getContext().getString(R.string.close_app_title_1) + "?");
        // Each button gets its own CloseAppClickListener holding this dialog and a distinct code:
        // 0 for close, 1 for cancel, 2 for ok.
        findViewById(R.id.close).setOnClickListener(new CloseAppClickListener(this, 0));

        findViewById(R.id.cancel).setOnClickListener(new CloseAppClickListener(this, 1));

        // Обработчик нажатия на кнопку "ОК"
        findViewById(R.id.ok).setOnClickListener(new CloseAppClickListener(this, 2));

        // Запускаем анимацию шиммера
        ((ShimmerFrameLayout)findViewById(R.id.pokemonLoading)).startShimmer();


        // Back presses and outside taps may close the dialog, and that path still runs the dismiss
        // override above.
        setCancelable(true);


        // In bottom mode (subscribers) the "don't show again" checkbox is shown; onOkClicked reads it.
        if (bottom) {
            findViewById(R.id.checkBox).setVisibility(View.VISIBLE);
            // line1 is hidden only in bottom mode.
            findViewById(R.id.line1).setVisibility(View.GONE);
        }
        if (nativeAd != null) {
            // Draws the supplied ad first, then hides the placeholder and reveals the ad
            // container.
            NativeAdsHelper.populateNativeAdView(nativeAd, (NativeAdView) findViewById(R.id.admob));
            findViewById(R.id.pokemonLoading).setVisibility(View.GONE);
            findViewById(R.id.layoutAdmob).setVisibility(View.VISIBLE);
        } else {
            // The ad unit id comes from the admob_native_exit_dialog string resource.
            AdLoader adLoader = new AdLoader.Builder(getContext(), getContext().getString(R.string.admob_native_exit_dialog))
                    .forNativeAd(ad -> {
                        // Stored so that dismiss can destroy it.
                        loadedAd = ad;
                        findViewById(R.id.pokemonLoading).setVisibility(View.GONE);
                        findViewById(R.id.layoutAdmob).setVisibility(View.VISIBLE);
                        NativeAdsHelper.populateNativeAdView(ad, (NativeAdView) findViewById(R.id.admob));
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(true)
                                    .build())
                            .build())
                    .build();
            // Per the options above, video ads start muted; the request carries no extra
            // parameters.
            adLoader.loadAd(new AdRequest.Builder().build());
        }


    }

    /**
     * Dismisses in both cases; a checked "don't show again" box is saved through listener.onCancel.
     */
    public final void onOkClicked() {
        // Read at click time. When unchecked, the listener is not called and the dialog only
        // dismisses.
        boolean checkBox = ((CheckBox) findViewById(R.id.checkBox)).isChecked();
        if (checkBox) {
            listener.onCancel();
        }
        dismiss();
    }
}
