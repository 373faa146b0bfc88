/*
 * A full-screen dialog for entering an activation code by typing it, pasting from the clipboard,
 * or receiving it from a nearby phone through NearbyAPIHelper. Typed or pasted input reaches the
 * listener only after ManualActivationDialog's parse and validity checks pass, and that path then
 * dismisses the dialog. Keys found through discovery go straight to the same listener. Listener
 * and activity must be set before interaction, since clicks call them without null checks. All
 * view setup sits in one try/catch, so a failure is printed and leaves later buttons unwired.
 */
package com.valtavo.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.valtavo.lib.App;
import com.valtavo.lib.NearbyAPIHelper;
import com.valtavo.lib.R;

public class ManualActivationDialogTV extends Dialog {
    public enum EditCodeStatus {
        EDITING,
        SUCCESS,
        ERROR
    }

    public boolean isPro = false;

    public interface ManualListener {
        void keyActivated(String key);
    }

    private AppCompatButton activateBtn;
    private AppCompatButton phoneBtn;
    private TextView pasteBtn;

    private ManualListener listener;
    private TextView errorTv;
    private EditText codeEditText;
    private TextView infoText;
    private NearbyAPIHelper nearbyAPIHelper;
    private Activity activity;

    public ManualActivationDialogTV(@NonNull Activity activity) {
        // The dialog theme depends on App.isDefaultTheme(). The same pair of style resources is
        // used by UnofficialDialog.
        super(activity, App.isDefaultTheme() ? 2132083750 : 2132082990);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(2131624016);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getAttributes().gravity = Gravity.BOTTOM;

            activateBtn = findViewById(R.id.activate_btn);
            phoneBtn = findViewById(R.id.phone_btn);
            pasteBtn = findViewById(R.id.paste_btn);

            errorTv = findViewById(R.id.error_text);
            infoText = findViewById(R.id.info_text);
            codeEditText = findViewById(R.id.code_edit_text);
            if (codeEditText != null) {
                codeEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Activate is enabled only from four characters up: "ABC" keeps it
                        // disabled and "ABCD" enables it. A null sequence counts as length 0.
                        try {
                            int length = charSequence != null ? charSequence.length() : 0;
                            activateBtn.setEnabled(length >= 4);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            int length = editable != null ? editable.length() : 0;
                            activateBtn.setEnabled(length >= 4);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            activateBtn.setOnClickListener(view -> {
                // parseManualActivationInput returns null for input it cannot turn into a key.
                // Only a non-null key that also passes isUrlValidForRequest reaches the listener;
                // otherwise a toast is shown and the dialog stays open.
                String urlKey = ManualActivationDialog.parseManualActivationInput(codeEditText.getText().toString());
                if (urlKey != null && ManualActivationDialog.isUrlValidForRequest(urlKey)){
                    listener.keyActivated(urlKey);
                    dismiss();
                } else {
                    Toast.makeText(App.instance, "Code verification error.", Toast.LENGTH_LONG).show();
                }
            });

            phoneBtn.setOnClickListener(view -> {
                infoText.setVisibility(View.VISIBLE);// TextView coming from layout

                // The helper is created lazily on the first click and reused on later clicks, so
                // repeated taps never build a second helper.
                if (nearbyAPIHelper == null) {
                    nearbyAPIHelper = new NearbyAPIHelper(activity, null, url -> {
                        // A key received through discovery is passed straight to the listener, and
                        // this callback does not dismiss the dialog.
                        listener.keyActivated(url);
                    });
                }

                // Without permissions this click only requests them and starts no discovery.
                if (nearbyAPIHelper.hasPermissions()) {
                    nearbyAPIHelper.startDiscovery();
                } else {
                    nearbyAPIHelper.requestPermissions(activity);
                }
            });

            pasteBtn.setOnClickListener(v -> {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    String pasteData = "";

                    if (clipboard != null && clipboard.hasPrimaryClip()) {
                        // Takes the text of the first clip item. An empty clipboard or empty text
                        // leaves the field unchanged, and any exception, such as a clip without
                        // text, is ignored.
                        pasteData = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    }

                    if (pasteData.length() > 0) {
                        codeEditText.setText(pasteData);
                    }
                } catch (Exception ignore) {
                }
            });

            // Focuses the code field when the dialog opens.
            codeEditText.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftKeyboard() {
        // Depends on onCreate having assigned codeEditText. The window token of the field is what
        // the input method manager uses to close the keyboard.
        codeEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
    }

    public void setCodeActivatedListener(ManualListener listener) {
        this.listener = listener;
    }

    public void setCode(String code) {
        // An empty code leaves the current field text untouched. A non-empty one replaces it and
        // re-runs the length check through the text watcher.
        if(!code.isEmpty())
        codeEditText.setText(code);

    }
}
