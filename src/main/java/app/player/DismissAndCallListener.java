/*
 * Dialog button handler that dismisses the dialog, then passes its stored url to the fragment's
 * sendReport.
 */
package app.player;

import android.content.DialogInterface;

public final class DismissAndCallListener implements DialogInterface.OnClickListener {

  public final VideoPlayerBaseFragment fragment;
  /**
   * Captured at construction and passed unchanged to sendReport.
   */
  public final String url;

  public DismissAndCallListener(final VideoPlayerBaseFragment fragment, final String url) {
    this.fragment = fragment;
    this.url = url;
  }

  @Override public final void onClick(DialogInterface dialog, int button) {
    dialog.dismiss();
    fragment.sendReport(url);
  }
}
