package com.valtavo.lib.dialog;

import android.view.View;

/**
 * Maps the button index on a CloseAppDialog to its action. Every path calls onOkClicked.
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
        // Only action 0 notifies the listener, and only after onOkClicked; listener must be
        // non-null here.
        this.dialog.listener.onCancel();
        return;
      }
      case (1) : {
        this.dialog.onOkClicked();
        return;
      }
      // Action 1 and any other index behave the same.
      default:
        this.dialog.onOkClicked();
    }
  }
}
