/*
 * Routes the three buttons of a CodeActivationDialog by the index fixed at construction: 0 submits
 * the typed code, 1 opens a fixed web page in a viewer activity, and any other index fills the
 * code field from the clipboard.
 */
package com.valtavo.lib.dialog;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valtavo.lib.pem.PemGenerationException;

public final class CodeActivationClickListener implements View.OnClickListener {

  public final int action;

  public final CodeActivationDialog dialog;

  public CodeActivationClickListener(CodeActivationDialog dialog, int action) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case (0) : {
          // Hands the raw field text to codeActivationListener with no trimming or length check,
          // so that listener must be set before this button is used.
          this.dialog.codeActivationListener.onCodeEntered(
                  this.dialog.codeInput.getText().toString());
        return;
      }
      case (1) : {
          CodeActivationDialog dialog = this.dialog;
          dialog.getClass();
          PemGenerationException.prepare(dialog.getContext());
          Uri uri = Uri.parse("https://service.example");
          Intent intent = new Intent("android.intent.action.VIEW", uri);
          dialog.getContext().startActivity(intent);
        return;
      }
      default:
          CodeActivationDialog dialog = this.dialog;
          ClipboardManager clipboardManager =
                  (ClipboardManager)dialog.getContext().getSystemService("clipboard");
          String str = "";
          // Each guard matters: no clipboard service, no clip, or a first item without text all
          // leave str empty. Example: a clip reading "AB12CD99" becomes "AB12CD".
          if (clipboardManager != null && clipboardManager.hasPrimaryClip()
                  && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null)
              str = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
          // activation codes are at most 6 characters long
          if (str.length() > 6)
              str = str.substring(0, 6);
          // An empty result leaves whatever the user already typed untouched.
          if (str.length() > 0)
              dialog.codeInput.setText(str);
    }
  }
}
