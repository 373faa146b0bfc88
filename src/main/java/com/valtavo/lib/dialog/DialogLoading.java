/*
 * Loading dialog fragment that cannot be cancelled and shows one string resource. The resource
 * comes from the "text" argument and defaults to R.string.loading. onCreate reads the argument,
 * onCreateView inflates the layout, and onViewCreated sets the text. onStart then makes the window
 * full width, centres it, clears its background and dims what lies behind it.
 */
package com.valtavo.lib.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valtavo.lib.R;

import java.util.Objects;

public class DialogLoading extends DialogFragment {
    /**
     * A resource id, not text; it holds R.string.loading until onCreate reads the arguments.
     */
    public int textResId = R.string.loading;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no arguments bundle, getArguments returns null, and the caught exception keeps
            // the default.
            textResId = getArguments().getInt("text", R.string.loading);
        } catch (Exception ignored) {
        }

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before any content is set, which window features require.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // Отключить назад и закрытие по тапу снаружи
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container);

        return view;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.text)).setText(textResId);
    }


    @Override
    public final void onStart() {
        try {
            // Errors from the superclass start are printed and ignored, so the window setup below
            // still runs.
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            try {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
                // A dimAmount of 0.51 darkens the content behind the dialog by about half. The
                // change applies only once setAttributes pushes the params back.
                windowParams.dimAmount = 0.51f;

                dialog.getWindow().setAttributes(windowParams);
                dialog.getWindow().setGravity(Gravity.CENTER); // Устанавливаем центрирование диалога
                // Sets the background again, this time from the system transparent colour
                // resource.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  // Убираем стандартный фон

                // Отключить назад и закрытие по тапу снаружи
                dialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
