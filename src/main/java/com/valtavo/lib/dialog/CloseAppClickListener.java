package com.valtavo.lib.dialog;

import android.view.View;

/**
 * Maps the button index on a CloseAppDialog to its action. Every path calls onOkClicked; only OK
 * (action 2) then exits through the listener.
 */
public final class CloseAppClickListener implements View.OnClickListener {

  public final int action;

  public final CloseAppDialog dialog;

  public CloseAppClickListener(CloseAppDialog dialog, int action) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case (0) : {
        this.dialog.onOkClicked();
        return;
      }
      case (1) : {
        this.dialog.onOkClicked();
        return;
      }
      default:
        this.dialog.onOkClicked();
        this.dialog.listener.onConfirm();
    }
  }
}
