/*
 * Bottom sheet where the user types an activation code. The submit button is enabled only while
 * the input holds exactly six characters. Submit, cancel and help clicks go through
 * CodeActivationClickListener with codes 0, 1 and 2. The public view fields are assigned in
 * onCreate, so outside code can use them only after the sheet is created. The sheet also shows the
 * stored server count, recases several texts, and showActivationResult passes a response on to
 * codeActivatedListener.
 */
package com.valtavo.lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.pem.PemGenerationException;

public class CodeActivationDialog extends BottomSheetDialog {

    public EditText codeInput;
    public AppCompatButton submitButton;
    public AppCompatButton actionButton;
    /**
     * codeActivatedListener is called from showActivationResult and is skipped when null.
     */
    public CodeActivationListener codeActivationListener;
    public CodeActivatedListener codeActivatedListener;
    public TextView helpText;

    public TextView infoText;
    public TextView detailText;
    public TextView footerText;
    public TextView subtitleText;
    public TextView serversCountText;
    /** The refusal of a submitted code and the attempts it leaves, set by NavigationActivity. */
    public TextView errorText;
    public TextView attemptsText;


    public CodeActivationDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_code_activation);

        // Устанавливаем параметры окна
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        submitButton = findViewById(R.id.submitButton);
        actionButton = findViewById(R.id.actionButton);
        helpText = findViewById(R.id.helpText);
        subtitleText = findViewById(R.id.subtitleText);
        serversCountText = findViewById(R.id.serversCountText);
        infoText = findViewById(R.id.infoText);
        detailText = findViewById(R.id.detailText);
        footerText = findViewById(R.id.footerText);
        errorText = findViewById(R.id.errorText);
        attemptsText = findViewById(R.id.attemptsText);

        codeInput = findViewById(R.id.codeInput);
        // onTextChanged and afterTextChanged apply the same six-character rule, so the button
        // state follows every edit.
        if (codeInput != null)
            // Listener to monitor changes in the input field
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Enable button if code length is exactly 6
                    if (s.length() == 6) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Enable button if code length is exactly 6
                    if (s.length() == 6) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            });

        submitButton.setOnClickListener(new CodeActivationClickListener(this, 0));
        PemGenerationException.getButtonBackground(getContext());
        // Set in code, so this label overrides whatever the layout gives the action button.
        actionButton.setText(R.string.action_cancel);
        actionButton.setOnClickListener(new CodeActivationClickListener(this, 1));

        helpText.setOnClickListener(new CodeActivationClickListener(this, 2));

        // Update servers count
        SettingPreferences settingPreferences = new SettingPreferences(getContext(), new Gson());
        // Lowercases and capitalizes the whole string first, so the two replaces below can restore
        // the tier label in both English and Russian.
        serversCountText.setText(String.format(getContext().getString(R.string.info_servers_count), settingPreferences.prefs.getInt("key_servers_count", 0)).toLowerCase());
        // Example: a formatted "12 Pro Servers" becomes "12 pro servers", capitalizeFirst leaves
        // it unchanged because it starts with a digit, and the replace gives "12 PRO servers". A
        // "pro" at the very start becomes "Pro" and is no longer matched.
        capitalizeFirst(serversCountText);
        serversCountText.setText(serversCountText.getText().toString().replace("pro", "PRO"));
        serversCountText.setText(serversCountText.getText().toString().replace("про", "PRO"));

        capitalizeFirst(infoText);
        capitalizeFirst(detailText);
        capitalizeFirst(footerText);
        // Puts the cursor in the code field as the sheet opens.
        codeInput.requestFocus();

    }

    /** An accepted code closes the dialog and hands the result on to the activated listener. */
    public final void showActivationResult(CodeActivationResponse response) {
        // Dismisses before the callback, so the listener runs after the sheet has begun closing.
        dismiss();
        if (codeActivatedListener != null) codeActivatedListener.onActivated(response);
    }

    /**
     * Uppercases the first character and lowercases the rest, so "hELLO world" becomes "Hello
     * world". Null views are skipped, but empty text throws StringIndexOutOfBoundsException from
     * substring(0, 1).
     */
    public static void capitalizeFirst(TextView textView) {
        if (textView != null) {
            String text = textView.getText().toString();
            textView.setText(String.format("%s%s", text.substring(0, 1).toUpperCase(), text.substring(1).toLowerCase()));
        }
    }


    public interface CodeActivationListener {

        void onCodeEntered(String code);
    }

    public interface CodeActivatedListener {

        void onActivated(CodeActivationResponse response);
    }

    public enum EditCodeStatus {
        EDITING,
        SUCCESS,
        ERROR
    }


}
