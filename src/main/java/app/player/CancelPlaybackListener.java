package app.player;

import android.content.DialogInterface;

/**
 * Cancel button of the full-screen ad hint dialog.
 */
public class CancelPlaybackListener implements DialogInterface.OnClickListener {
    public final YouTubeFragment owner;

    public CancelPlaybackListener(YouTubeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // player.setFullscreen(false) runs only when a player exists and fullScreen is true.
        if (owner.player != null && owner.fullScreen) owner.player.setFullscreen(false);
    }
}
