package app.player;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when a button is clicked.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

  /**
   * The listener holds no state, so one shared instance serves every dialog button.
   */
  public static final DismissDialogListener instance = new DismissDialogListener();

  @Override public final void onClick(DialogInterface dialog, int button) {
    dialog.dismiss();
  }
}
