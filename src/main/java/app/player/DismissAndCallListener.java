package app.player;

import android.content.DialogInterface;

/**
 * Dismisses first, then calls sendReport with the URL captured at construction.
 */
public final class DismissAndCallListener implements DialogInterface.OnClickListener {

  public final VideoPlayerBaseFragment presenter;
  public final String url;

  public DismissAndCallListener(final VideoPlayerBaseFragment presenter, final String videoUrl) {
    this.presenter = presenter;
    this.url = videoUrl;
  }

  @Override public final void onClick(DialogInterface dialog, int button) {
    dialog.dismiss();
    presenter.sendReport(url);
  }
}
