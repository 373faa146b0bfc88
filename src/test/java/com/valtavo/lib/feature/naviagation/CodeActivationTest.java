package com.valtavo.lib.feature.naviagation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.view.View;

import com.valtavo.lib.Launch;
import com.valtavo.lib.R;
import com.valtavo.lib.dialog.CodeActivationDialog;

import backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/** A code typed into the activation dialog goes to the licence server, which refuses it. */
@RunWith(RobolectricTestRunner.class)
public class CodeActivationTest {
    private final ApiServer server = new ApiServer(Paths.get("stubs/backend/api"));

    @After
    public void tearDown() {
        server.stop();
    }

    private NavigationActivity activity;

    private CodeActivationDialog open() throws Exception {
        Launch.serve(server);
        activity = Robolectric.buildActivity(NavigationActivity.class,
                Launch.mainIntent().putExtra("code", "")).setup().get();
        return activity.codeActivationDialog;
    }

    @Test
    public void refusedCodeShowsTheServersError() throws Exception {
        CodeActivationDialog dialog = open();
        // Activate waits for a six-character code.
        assertFalse(dialog.submitButton.isEnabled());
        dialog.codeInput.setText("ABC123");
        assertTrue(dialog.submitButton.isEnabled());
        dialog.submitButton.performClick();
        // The activity's progress dialog shows while the code is checked, and goes with the answer.
        assertTrue(activity.progressDialog.isShowing());
        Launch.await(() -> dialog.errorText.getVisibility() == View.VISIBLE);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.msg_was_invalid, activity.getString(R.string.user_data)),
                dialog.errorText.getText().toString());
    }

    /** Paste takes the first six characters of a text clip; a clip without text (an image) changes nothing. */
    @Test
    public void pasteTakesSixCharactersAndSkipsAClipWithoutText() throws Exception {
        CodeActivationDialog dialog = open();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/1")));
        dialog.helpText.performClick();
        assertEquals("", dialog.codeInput.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "ABC123XYZ"));
        dialog.helpText.performClick();
        assertEquals("ABC123", dialog.codeInput.getText().toString());
    }
}
