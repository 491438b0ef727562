/*
 * Dismisses the full-screen ad hint dialog when its cancel button is pressed, then asks the
 * YouTubeFragment2 to leave player full screen.
 */
package app.player;

import android.content.DialogInterface;

public class AdHintCancelListener implements DialogInterface.OnClickListener {
    public final YouTubeFragment2 fragment;

    public AdHintCancelListener(YouTubeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.exitPlayerFullScreen();
    }
}
