package app.player;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * OK button of the full-screen ad hint dialog.
 */
public class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public final YouTubeFragment owner;
    public final CheckBox checkBox;

    public ConfirmDismissListener(YouTubeFragment owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The ad is requested for when it loads only while fullScreen is true. The checkbox
        // is saved after dismissing.
        if (owner.fullScreen) {
            owner.setShowAdWhenLoaded(true);
        }
        dialog.dismiss();
        owner.setFullScreenAdsHintShown(checkBox.isChecked());
    }
}
