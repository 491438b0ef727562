/*
 * Handles the OK button of the full-screen ad hint dialog: it asks for an ad once loaded if the
 * player is still full screen, then stores the checkbox state.
 */
package app.player;

import android.content.DialogInterface;
import android.widget.CheckBox;

public class AdHintConfirmListener implements DialogInterface.OnClickListener {
    public final YouTubeFragment2 fragment;
    public final CheckBox checkBox;

    public AdHintConfirmListener(YouTubeFragment2 fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.fullScreen){
            fragment.setShowAdWhenLoaded(true);
        }
        dialog.dismiss();
        fragment.setFullScreenAdsHintShown(checkBox.isChecked());
    }
}
