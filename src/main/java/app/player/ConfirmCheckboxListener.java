/*
 * Positive-button handler for the live player's full-screen ad hint dialog. It toggles full
 * screen, dismisses the dialog, then stores the checkbox state as the hint flag.
 */
package app.player;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Toggles full screen and stores whether the hint should be shown again.
 */
public final class ConfirmCheckboxListener implements DialogInterface.OnClickListener {

  public final LivePlayerFragment fragment;
  public final CheckBox checkBox;

  public ConfirmCheckboxListener(final LivePlayerFragment fragment, final CheckBox checkBox) {
    this.fragment = fragment;
    this.checkBox = checkBox;
  }

  @Override public final void onClick(DialogInterface dialog, int button) {
    fragment.toggleFullScreen();
    dialog.dismiss();
    // The checkbox is read after dismiss(), so the value stored is its checked state at click
    // time.
    fragment.setFullScreenAdsHintShown(checkBox.isChecked());
  }
}
