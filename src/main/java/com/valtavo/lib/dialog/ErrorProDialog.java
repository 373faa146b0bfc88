/*
 * A bottom-anchored, non-cancelable dialog for pro-version errors, with contact-support,
 * check-again and free-version buttons. Check-again writes the current description text into the
 * persisted report set before dismissing. processAlreadyReported dims and disables check-again
 * whenever the displayed description is already in that set, so the limit holds across dialog
 * instances. Contact-support builds a support email and then dismisses and notifies the contact
 * listener.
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

public class ErrorProDialog extends Dialog {
    /**
     * Set only by the three-argument constructor and stays 0 otherwise. It is used for the email
     * subject and to decide whether a body is attached.
     */
    private int errorCode;

    public interface ContactSupportListener {
        void onContact();
    }

    public interface CheckAgainListener {
        void onCheckAgain();
    }

    public interface FreeVersionListener {
        void onFree();
    }

    private TextView titleTv;
    private TextView detailsTv;
    private AppCompatButton checkAgainBtn;
    private AppCompatButton freeVersionBtn;
    private AppCompatButton conctactSupport;

    private SettingPreferences preferences;

    private CheckAgainListener checkAgainListener;
    private FreeVersionListener freeVersionListener;
    private ContactSupportListener contactSupportListener;
    private String errorTitle;
    private String errorDetails;

    public ErrorProDialog(@NonNull Context context, SettingPreferences preferences,
                          int errorCode) {
        super(context);
        this.preferences = preferences;
        this.errorCode = errorCode;
    }

    public ErrorProDialog(@NonNull Context context) {
        super(context);
        this.preferences = new SettingPreferences(context, new Gson());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_error_pro);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        titleTv = findViewById(R.id.dialog_title);
        detailsTv = findViewById(R.id.dialog_description);

        freeVersionBtn = findViewById(R.id.free_version_btn);
        checkAgainBtn = findViewById(R.id.check_again_btn);
        conctactSupport = findViewById(R.id.contact_support_btn);

        conctactSupport.setVisibility(conctactSupport != null ? View.VISIBLE : View.GONE);
        conctactSupport.setOnClickListener(v -> onErrorReportClick());

        // Check-again and free-version appear only if their listeners were set before onCreate.
        checkAgainBtn.setVisibility(checkAgainListener != null ? View.VISIBLE : View.GONE);
        checkAgainBtn.setOnClickListener(view ->{
            // The description is recorded before the dialog is dismissed, so a later dialog
            // showing the same text starts with check-again disabled.
            preferences.addReportEntry(String.valueOf(detailsTv.getText()));
            onCheckAgainClick();
        });

        freeVersionBtn.setVisibility(freeVersionListener != null ? View.VISIBLE : View.GONE);
        freeVersionBtn.setOnClickListener(view -> onFreeClick());

        processAlreadyReported();

        setCancelable(false);
    }

    private boolean isAlreadyReported() {
        // The key is the on-screen description text, which matches what the check-again click
        // stored.
        return preferences.getReportSet().contains(((TextView)findViewById(R.id.dialog_description)).getText().toString());
    }

    private void processAlreadyReported() {
        boolean alreadyReported = isAlreadyReported();
        checkAgainBtn.setEnabled(!alreadyReported);
        checkAgainBtn.setAlpha(alreadyReported ? 0.4f : 1.0f);
    }

    public void onErrorReportClick() {
        // Falls back to an empty string if reading the description view throws, so the email still
        // opens.
        String errorText = "";
        try {
            errorText = ((TextView)findViewById(R.id.dialog_description)).getText().toString();
        } catch (Exception e) {
        }

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getContext().getString(R.string.support_email)});
        email.putExtra(Intent.EXTRA_SUBJECT,
                getContext().getPackageName() + " " + App.versionName + " Error #" + errorCode);
        // With error code 3 no body text is attached at all. Any other code gets the description
        // plus package and version lines.
        if (errorCode != 3)
        email.putExtra(Intent.EXTRA_TEXT, errorText + "\n\n" + getContext().getPackageName() + " " + App.versionName +
                "\nthdsnaskdj");

        // only email apps should handle this
        Intent emailAppIntent = new Intent(Intent.ACTION_SENDTO);
        emailAppIntent.setData(Uri.parse("mailto:"));
        email.setSelector(emailAppIntent);

        getContext().startActivity(Intent.createChooser(email,
                "Send email..."));

        // After the chooser launches, this dismisses the dialog and calls the contact listener
        // through the shared dismiss-then-notify path.
        onSupportClick();
    }

    private void onCheckAgainClick() {
        dismiss();
        if (checkAgainListener != null) {
            checkAgainListener.onCheckAgain();
        }
    }

    private void onFreeClick() {
        dismiss();
        if (freeVersionListener != null) {
            freeVersionListener.onFree();
        }
    }

    private void onSupportClick() {
        dismiss();
        if (contactSupportListener != null) {
            contactSupportListener.onContact();
        }
    }

    public void setCheckAgainListener(CheckAgainListener restartListener) {
        this.checkAgainListener = restartListener;
    }

    public void setContactSupportListener(ContactSupportListener restartListener) {
        this.contactSupportListener = restartListener;
    }

    public void setFreeVersionListener(FreeVersionListener freeVersionListener) {
        this.freeVersionListener = freeVersionListener;
    }
}
