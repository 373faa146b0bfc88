/*
 * A bottom-anchored, full-width error dialog that the user cannot cancel. It shows a title and a
 * description built from an error code or from explicit text, and offers report, skip, restart and
 * manual-settings buttons. Callers set the code, text and listeners before the dialog is first
 * shown, because onCreate reads them only once. Reporting opens an email chooser and records the
 * title in SettingPreferences. The report button stays dimmed and disabled while the displayed
 * title is already in that stored report set.
 */
package com.valtavo.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.util.ErrorHelper;

import java.util.Set;

public class ErrorAppDialog extends Dialog {
    private String errorDetails;
    /**
     * Zero means no code: onCreate then leaves the layout's default title and description in
     * place.
     */
    private int errorCode;
    private String errorTitle;

    public interface RestartListener {
        void onRestart();
    }

    public interface SkipListener {
        void onSkip();
    }

    public interface ManualSettingsListener {
        void onEnter();
    }

    public interface ReportListener {
        void onReport();
    }

    private TextView titleTv;
    private TextView detailsTv;
    private AppCompatButton skipBtn;
    private AppCompatButton restartBtn;
    private AppCompatButton manualBtn;
    private AppCompatButton reportBtn;

    private RestartListener restartListener;
    private SkipListener skipListener;
    private ManualSettingsListener manualSettingsListener;
    private ReportListener reportListener;

    private SettingPreferences preferences;
    private Set<Integer> previousCodes;

    public ErrorAppDialog(@NonNull Context context, SettingPreferences preferences) {
        super(context);
        this.preferences = preferences;
    }

    public ErrorAppDialog(@NonNull Context context) {
        super(context);
        this.preferences = new SettingPreferences(context, new Gson());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_error_app);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        titleTv = findViewById(R.id.dialog_title);
        detailsTv = findViewById(R.id.dialog_description);
        reportBtn = findViewById(R.id.report_btn);
        skipBtn = findViewById(R.id.skip_btn);
        restartBtn = findViewById(R.id.restart_btn);
        manualBtn = findViewById(R.id.manual_settings_btn);

        // Builds the title as the resource string plus " #" and the code, so code 5 gives "<title>
        // #5". The description is the ErrorHelper text followed by a formatted contact line.
        if (errorCode != 0) {
            titleTv.setText(getContext().getString(R.string.error_dialog_title) + " #" + errorCode);
            detailsTv.setText(ErrorHelper.getErrorMessage(errorCode, getContext()) +
                    "\n" + getContext().getString(R.string.error_contact_format, getContext().getString(R.string.support_email)));
        }

        // This runs after the code-based text, so an explicit title or details replaces what the
        // error code produced.
        if (errorTitle != null) {
            titleTv.setText(errorTitle);
        }

        if (errorDetails != null){
            detailsTv.setText(errorDetails);
        }


        reportBtn.setOnClickListener(v -> {
            onErrorReportClick();
        });
        // Each optional button is visible only if its listener was set before onCreate. Setting a
        // listener later does not reveal a hidden button.
        skipBtn.setVisibility(skipListener != null ? View.VISIBLE : View.GONE);
        skipBtn.setOnClickListener(view -> onSkipClick());

        restartBtn.setVisibility(restartListener != null ? View.VISIBLE : View.GONE);
        restartBtn.setOnClickListener(view -> onRestartClick());

        manualBtn.setVisibility(manualSettingsListener != null ? View.VISIBLE : View.GONE);
        manualBtn.setOnClickListener(view -> onManualClick());

        // This must run after the title is set, because it compares the title text currently on
        // screen.
        processAlreadyReported();

        setCancelable(false);
    }

    private boolean isAlreadyReported() {
        // Looks up the visible title text, not errorTitle, in the persisted report set.
        return preferences.getReportSet().contains(((TextView)findViewById(R.id.dialog_title)).getText().toString());
    }

    private void processAlreadyReported() {
        boolean alreadyReported = isAlreadyReported();
        reportBtn.setEnabled(!alreadyReported);
        reportBtn.setAlpha(alreadyReported ? 0.4f : 1.0f);
    }

    public void onErrorReportClick() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getContext().getString(R.string.support_email)});
        // The subject combines package name, App.versionName and the error code, for example
        // "<package> <version> Error #5".
        email.putExtra(Intent.EXTRA_SUBJECT,
                getContext().getPackageName() + " " + App.versionName + " Error #" + errorCode);
        String details = detailsTv.getText().toString();
        // The body starts with the description currently shown on screen.
        email.putExtra(Intent.EXTRA_TEXT, details + "\n\n"
                + getContext().getPackageName() + " " + App.versionName +
                "\nthdsnaskdj");
        // Records the title currently shown on screen.
        preferences.addReportEntry(titleTv.getText().toString());

        // only email apps should handle this
        Intent emailAppIntent = new Intent(Intent.ACTION_SENDTO);
        emailAppIntent.setData(Uri.parse("mailto:"));
        // The mailto selector limits the chooser to apps that handle email addresses, while the
        // ACTION_SEND extras still carry the content.
        email.setSelector(emailAppIntent);

        getContext().startActivity(Intent.createChooser(email,
                "Send email..."));

        reportListener.onReport();
        // Re-checks the report set after recording, so the button is disabled if the recorded
        // title matches the one on screen.
        processAlreadyReported();
    }

    private void onSkipClick() {
        // Every action button dismisses the dialog first, then notifies its listener if one is
        // set.
        dismiss();
        if (skipListener != null) {
            skipListener.onSkip();
        }
    }

    private void onRestartClick() {
        dismiss();
        if (restartListener != null) {
            restartListener.onRestart();
        }
    }

    private void onManualClick() {
        dismiss();
        if (manualSettingsListener != null) {
            manualSettingsListener.onEnter();
        }
    }

    public void setRestartListener(RestartListener restartListener) {
        this.restartListener = restartListener;
    }

    public void setErrorDetails(String details){
        this.errorDetails = details;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorTitle(String error_title) {
        this.errorTitle = error_title;
    }

    public void setSkipListener(SkipListener skipListener) {
        this.skipListener = skipListener;
    }

    public void setManualSettingsListener(ManualSettingsListener manualSettingsListener) {
        this.manualSettingsListener = manualSettingsListener;
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }
}
