/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user types or pastes a
 * six-character activation code, and passes that code to a caller-supplied CodeActivationListener
 * when activate is pressed. The caller performs the activation and reports back through
 * processActivationResponse or processActivationError. A success waits 800 ms, then hands the
 * result to the CodeActivatedListener and dismisses; an error shows a parsed message.
 * App.isTelevision() chooses the theme, leaves paste unwired and draws the QR image.
 * PemGenerationException.checkInstaller controls the buy button's visibility, label and target
 * page.
 */
package com.valtavo.lib.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.ErrorResponse;
import com.valtavo.lib.pem.PemGenerationException;
import com.valtavo.lib.util.ErrorHelper;
import com.valtavo.lib.util.QrUtils;

public class CodeActivationDialogTV extends Dialog {

    private AppCompatButton buyBtn;
    /**
     * Enabled only while the code field holds exactly six characters, through the text watcher set
     * up in onCreate.
     */
    private AppCompatButton activateBtn;
    private TextView pasteBtn;
    private TextView errorTv;

    private EditText codeEditText;
    private TextView privateServersTv;
    private TextView noCountDownTv;
    private TextView noAdTv;
    private TextView worldwideTv;

    /**
     * Receives the raw field text on activate; while it is null, pressing activate does nothing.
     */
    private CodeActivationListener codeActivationListener;
    /**
     * Told of a successful activation just before the dialog dismisses itself.
     */
    private CodeActivatedListener codeActivatedListener;

    public interface CodeActivatedListener {
        void codeActivated(CodeActivationResponse codeActivationResponse);
    }

    public interface CodeActivationListener {
        void activateCode(String code);
    }

    /**
     * Needs the field bound by onCreate, because it hides the keyboard through the field's window
     * token.
     */
    public void hideSoftKeyboard() {
        codeEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
    }

    public CodeActivationDialogTV(@NonNull Context context) {
        // App.isTelevision() picks the theme here, and later also decides whether paste is wired and whether
        // the QR image is drawn.
        super(context, App.isTelevision() ? R.style.dialog_full_screen_theme_tv : R.style.dialog_full_screen_theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_code_activation_tv);

        // Full width, content height, a transparent background and bottom gravity together make
        // the dialog sit along the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        activateBtn = findViewById(R.id.activate_btn);

        buyBtn = findViewById(R.id.buy_btn);
        // The same check later relabels this button to the download string and picks the page that
        // openPaymentPage opens.
        if (buyBtn != null && PemGenerationException.checkInstaller(getContext())) {
            buyBtn.setVisibility(View.GONE);
        }

        pasteBtn = findViewById(R.id.paste_btn);
        errorTv = (TextView) findViewById(R.id.error_tv);
        privateServersTv = (TextView) findViewById(R.id.private_servers_tv);
        noCountDownTv = (TextView) findViewById(R.id.no_count_down_tv);
        noAdTv = (TextView) findViewById(R.id.no_ad_tv);
        worldwideTv = (TextView) findViewById(R.id.worldwide_tv);
        codeEditText = (EditText) findViewById(R.id.code_edit_text);
        // Only the edit field is null-checked; the buttons and the caption views are used without
        // checks below, so the layout must contain them.
        if (codeEditText != null) {
            codeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both callbacks apply the same rule: exactly 6 characters enable activate, so
                    // 5 or 7 leave it disabled.
                    if (s.toString().length() == 6) {
                        activateBtn.setEnabled(true);
                    } else {
                        activateBtn.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() == 6) {
                        activateBtn.setEnabled(true);
                    } else {
                        activateBtn.setEnabled(false);
                    }
                }
            });
        }
        activateBtn.setOnClickListener(this::activateEnteredCode);

        if (PemGenerationException.checkInstaller(getContext())) {
            buyBtn.setText(R.string.download);
        }
        buyBtn.setOnClickListener(this::openPaymentPage);

        // When App.isTelevision() is true the paste button gets no click handler.
        if (!App.isTelevision()) {
            pasteBtn.setOnClickListener(this::pasteCodeFromClipboard);
        }

        SettingPreferences sp = new SettingPreferences(getContext(), new Gson());
        // The text is lowercased and capitalized first, so the replacements below only need to
        // match "pro" in lower case or with a capital first letter. Both the Latin and Cyrillic
        // spellings become "PRO".
        privateServersTv.setText(String.format(getContext().getString(R.string.private_servers_arg), sp.getServersCount()).toLowerCase());
        capitalizeText(privateServersTv);
        privateServersTv.setText(privateServersTv.getText().toString().replace("pro", "PRO").replace("Pro", "PRO"));
        privateServersTv.setText(privateServersTv.getText().toString().replace("про", "PRO").replace("Про", "PRO"));
        // Each caption gets an upper-case first letter and a lower-case remainder, so "NO ADS"
        // would become "No ads".
        capitalizeText(noCountDownTv);
        capitalizeText(noAdTv);
        capitalizeText(worldwideTv);

        // A failure while building the QR bitmap is only logged, so the dialog still opens; a null
        // bitmap leaves the view unchanged.
        if (App.isTelevision()) {
            try {
                ImageView qrIv = (ImageView) findViewById(R.id.qr_iv);
                if (qrIv != null) {
                    Bitmap qrBitmap = QrUtils.a("https://shop.example/payment");
                    if (qrBitmap != null) {
                        qrIv.setImageBitmap(qrBitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The length check leaves texts of one or two characters untouched: "ok" stays "ok", while
     * "abc" becomes "Abc".
     */
    private void capitalizeText(TextView tv) {
        if (tv != null) {
            String caption = tv.getText().toString();
            if (caption != null && caption.length() > 2) {
                caption = caption.substring(0, 1).toUpperCase() + caption.substring(1).toLowerCase();
                tv.setText(caption);
            }
        }

    }

    public void setCodeActivationListener(CodeActivationListener codeActivationListener) {
        this.codeActivationListener = codeActivationListener;
    }

    public void setCodeActivatedListener(CodeActivatedListener codeActivatedListener) {
        this.codeActivatedListener = codeActivatedListener;
    }

    /**
     * The text goes out unchecked; the six-character rule is enforced only through the button's
     * enabled state.
     */
    private void activateEnteredCode(View v) {
        if (codeActivationListener != null) {
            codeActivationListener.activateCode(codeEditText.getText().toString());
        }
    }

    private void openPaymentPage(View v) {
        String url = PemGenerationException.checkInstaller(getContext()) ? "https://shop.example" : "https://shop.example/payment";
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Takes the text of the first clip item and truncates it to six characters, so a 10-character
     * clip keeps its first 6. An empty or missing clip keeps the current input. Setting the text
     * fires the watcher, so a clip of six or more characters enables activate.
     */
    private void pasteCodeFromClipboard(View v) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence clipText = clipboard != null && clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
        String code = clipText != null ? clipText.toString() : "";
        if (code.length() > 6) {
            code = code.substring(0, 6);
        }
        if (code.length() > 0) {
            codeEditText.setText(code);
        }
    }

    /**
     * Unlike onCreate, this only lowercases the new caption; the capitalisation and PRO
     * replacements are not reapplied.
     */
    public void processPrivateServersCount(int servers) {
        privateServersTv.setText(String.format(getContext().getString(R.string.private_servers_arg), servers).toLowerCase());
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a Looper
     * thread such as the main thread.
     */
    public void processActivationResponse(final CodeActivationResponse codeActivationResponse) {
        changeEditStatus(EditCodeStatus.SUCCESS);
        new Handler().postDelayed(
                () -> notifyActivatedAndDismiss(codeActivationResponse), 800);
    }

    /**
     * The listener runs before dismiss, so the dialog is still showing while it handles the
     * response.
     */
    private void notifyActivatedAndDismiss(CodeActivationResponse codeActivationResponse) {
        if (codeActivatedListener != null) {
            codeActivatedListener.codeActivated(codeActivationResponse);
        }
        dismiss();
    }

    private void changeEditStatus(EditCodeStatus status) {
    }

    /**
     * The message shows only when the throwable parses into an ErrorResponse and ErrorHelper maps
     * it to a non-empty string. Otherwise, or if parsing throws, errorTv stays as it was.
     */
    public void processActivationError(Throwable t) {
        changeEditStatus(EditCodeStatus.ERROR);
        try {
            Context context = getContext();
            ErrorResponse errorResponse = ErrorHelper.parseErrorResponse(t);
            String error = null;
            if (errorResponse != null) {
                error = ErrorHelper.getErrorMessage(errorResponse.getError(), context);
            }
            if (error != null && !error.isEmpty()) {
                errorTv.setVisibility(View.VISIBLE);
                errorTv.setText(error);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty code is ignored and the current input is kept. A non-empty code passes
     * through the text watcher just like typed input.
     */
    public void setCode(String code) {
        if (code != null && !code.isEmpty()) {
            codeEditText.setText(code);
        }
    }

    /**
     * The response handler passes SUCCESS to changeEditStatus and the error handler passes ERROR.
     */
    public enum EditCodeStatus {
        EDITING,
        SUCCESS,
        ERROR
    }
}
