package app.player;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when a button is clicked.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

  /**
   * The listener holds no state, so one shared instance can be reused for any button.
   */
  public static final CancelDialogListener instance = new CancelDialogListener();

  @Override public final void onClick(DialogInterface dialog, int button) {
    dialog.dismiss();
  }
}
