/*
 * Centred dialog offering ways to buy a code that back presses and outside taps cannot close. The
 * web, bot and cancel buttons each get a CodeBuyClickListener with codes 0, 1 and 2. It shows the
 * stored server count with the tier word uppercased and recases three texts from the layout. The
 * constructor is protected, so only this package or a subclass can create it.
 */
package com.valtavo.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;

public class CodeBuyDialog extends Dialog {


    protected CodeBuyDialog(Context context) {
        super(context);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_code_buy);

        // Устанавливаем параметры окна
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().getAttributes().gravity = Gravity.CENTER; // Позиция диалога по центру

        findViewById(R.id.web_button).setOnClickListener(new CodeBuyClickListener(this, 0));

        SettingPreferences settingPreferences = new SettingPreferences(getContext(), new Gson());
        TextView serversCountText = findViewById(R.id.tvServersCount);
        // capitalizeWord recases the string before it is set. key_servers_count falls back to 0
        // when it was never stored.
        serversCountText.setText(capitalizeWord(String.format(getContext().getString(R.string.info_servers_count), settingPreferences.prefs.getInt("key_servers_count", 0))));
        serversCountText.setText(serversCountText.getText().toString().replace("pro", "PRO"));
        serversCountText.setText(serversCountText.getText().toString().replace("про", "PRO"));
        findViewById(R.id.botButton).setOnClickListener(new CodeBuyClickListener(this, 1));
        findViewById(R.id.cancel_button).setOnClickListener(new CodeBuyClickListener(this, 2));
        // Any exception while recasing, such as a missing view or empty text, is swallowed. The
        // texts after the failing one keep their layout values.
        try {
            TextView text1 = findViewById(R.id.text1);
            text1.setText(capitalizeWord(text1.getText().toString()));
            TextView text2 = findViewById(R.id.text2);
            text2.setText(capitalizeWord(text2.getText().toString()));
            TextView text3 = findViewById(R.id.text3);
            text3.setText(capitalizeWord(text3.getText().toString()));
        } catch (Exception ignored) {
        }
        // Back presses and outside taps do not dismiss it.
        setCancelable(false);
    }

    /**
     * "hELLO" becomes "Hello". An empty string throws from substring(0, 1), and a null word throws
     * NullPointerException.
     */
    public static String capitalizeWord(String word) {
        return word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
    }


    public interface CodeBuyListener {

        void onBuy();
    }


}
