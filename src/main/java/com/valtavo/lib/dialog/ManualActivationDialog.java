/*
 * Shows a bottom sheet where the user types or pastes an activation code, with buttons to submit
 * it, paste it and email support. Building the view adds a text watcher that enables submit only
 * for codes longer than 10 characters. It also attaches ManualActivationClickListener with indexes
 * 0, 1 and 2 to the submit, email and paste buttons. On submit, that listener turns the code into
 * a URL with parseManualActivationInput, checks it with isUrlValidForRequest and passes it on
 * through ManualListener.
 */
package com.valtavo.lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.github.shadowsocks.Base62Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valtavo.lib.R;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class ManualActivationDialog extends BottomSheetDialog {

    public static final int TAG = 0;


    public enum EditCodeStatus {
        EDITING,
        SUCCESS,
        ERROR
    }

    /**
     * Public so the click listener can read and fill it; it stays null until onCreate has run.
     */
    public EditText codeEditText;
    public AppCompatButton submitButton;
    public TextView pasteButton;
    public AppCompatButton emailButton;

    /**
     * configData and configured are not set anywhere in this class; the click listener reads them
     * only to build the support email.
     */
    public String configData;
    public boolean configured;

    /**
     * Must be set before submit is pressed, since the click handler calls onUrlEntered without a
     * null check.
     */
    public ManualListener listener;

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        try {
            // This must come before setContentView, because Android rejects window features
            // requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_manual_activation);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // content.
            getWindow().setLayout(-1, -2);
            // A transparent window background means only the layout's own background is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            submitButton = findViewById(R.id.submitBtn);
            emailButton = findViewById(R.id.emailBtn);

            pasteButton = findViewById(R.id.pasteButton);

            final TextView descriptionTextView = findViewById(R.id.descriptionTextView);

            codeEditText = findViewById(R.id.codeEditText);

            if (codeEditText != null) {
                this.codeEditText.addTextChangedListener(new TextWatcher() {
                    // Runs after onTextChanged for the same edit and applies the same
                    // more-than-10-characters rule.
                    public void afterTextChanged(Editable param1Editable) {
                        try {
                            param1Editable.toString().length();
                        } catch (Exception exception) {
                            return;
                        }
                        try {
                            // Example: a 10-character code leaves submit disabled, while an
                            // 11-character one enables it.
                            submitButton.setEnabled(param1Editable.toString().length() > 10);
                            return;
                        } catch (Exception exception) {
                            return;
                        }
                    }

                    public void beforeTextChanged(CharSequence param1CharSequence, int param1Int1,
                                                  int param1Int2, int param1Int3) {
                    }

                    public void onTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
                        int i;
                        try {
                            i = param1CharSequence.toString().length();
                        } catch (Exception exception) {
                            return;
                        }
                        try {
                            boolean bool;
                            AppCompatButton appCompatButton = submitButton;
                            if (i > 10) {
                                bool = true;
                            } else {
                                bool = false;
                            }
                            appCompatButton.setEnabled(bool);
                            return;
                        } catch (Exception exception) {
                            return;
                        }
                    }
                });
            }
            // The index passed here picks the branch in ManualActivationClickListener.onClick.
            this.submitButton.setOnClickListener(new ManualActivationClickListener(this, 0));
            this.emailButton.setOnClickListener(new ManualActivationClickListener(this, 1));
            this.pasteButton.setOnClickListener(new ManualActivationClickListener(this, 2));

            this.codeEditText.requestFocus();

        } catch (Exception exception) {
            // Any failure above, such as a missing view, is only printed. The steps after it, like
            // attaching the click listeners, are skipped.
            exception.printStackTrace();
        }
    }

    public ManualActivationDialog(@NonNull Context paramContext, int paramInt) {
        super(paramContext, paramInt);
    }

    /**
     * The config URL a typed or pasted code stands for, or null when the code can't be decoded.
     */
    public static String parseManualActivationInput(String str) {
        String url = null;

        // Base64 codes hold the whole URL; other codes are Base62-decoded and wrapped into an https API URL
        try {
            // The pattern accepts only Base64 letters ending in one or two '=' signs. An unpadded
            // code therefore takes the second branch even if it is valid Base64, and so does an
            // empty string.
            if (Pattern.matches("^[A-Za-z0-9+/]*={1,2}$", str)) {
                // Flag 0 is Base64.DEFAULT. Malformed input throws and is caught below, which
                // leaves url null.
                byte[] data = Base64.decode(str.getBytes(StandardCharsets.UTF_8), 0);
                url = new String(data);
            } else {
                String dec = Base62Helper.Companion.a(str);
                str = "https://" + dec;
                url = str + "/api/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null only when decoding threw. A decoded value is returned unchecked, so
        // callers still validate it with isUrlValidForRequest.
        return url;
    }

    /**
     * Delegates to URLUtil.isValidUrl, which accepts a string only when it starts with a scheme
     * that class knows, such as http or https.
     */
    public static boolean isUrlValidForRequest(String url) {
        return URLUtil.isValidUrl(url);
    }

    public interface ManualListener {
        void onUrlEntered(String url);
    }
}
