/*
 * Drives the live radio player through RadioPlayerTestBase, where every screen binds to the one
 * RadioService in service. The first test opens the second radio and walks the screen's controls
 * in turn: tutorial guide, metadata fetch, pause and play, favourite, share, previous and next,
 * then stop. The second pauses the screen so the service shows its foreground notification, and
 * taps that notification's buttons. Each tap is followed by the matching media session callback,
 * and the service's playbackStatus is checked. A resumed screen removes the notification, and stop
 * removes it for good.
 */
package talmevik.news.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.news.repository.BaseRepository2;
import app.prefs.PrefsStore;
import free.turkey.live.tv.R;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import talmevik.news.ui.media.exo.RadioService;

public class RadioPlayerTest extends RadioPlayerTestBase {

    @Test
    public void playsTheStreamWithItsTitleAndTheScreensControls() throws Exception {
        RadioPlayerCompatActivity activity = play(1);
        assertEquals("Radyo Bir", activity.radioNameText.getText().toString());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tutorial's GuideView is added as the last child of the decor view, and the
        // "tutorial" pref reads 1 once it has been shown.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideView);
        assertEquals(1, new PrefsStore(context).getInt("tutorial"));
        // the floating notes rise while it plays
        waitFor(() -> activity.scatterImage1.notes.size() == 29);

        // Calling fetchMetadata directly skips the poller's wait; the state text then joins the
        // station name and the track title with a bar.
        activity.infoPoller.fetchMetadata();
        waitFor(() -> activity.radioStateText.getText().toString().equals("Radyo Bir|Gülümse"));

        // playButton toggles: the first tap pauses and shows "Paused", the second starts playback
        // again.
        activity.playButton.performClick();
        waitFor(() -> activity.playbackStatus.equals("PlaybackStatus_PAUSED"));
        assertEquals("Paused", activity.radioStateText.getText().toString());
        activity.playButton.performClick();
        waitFor(() -> activity.playbackStatus.equals("PlaybackStatus_PLAYING"));

        activity.favButton.performClick();
        // The favourite is checked against the stored radio at the same index the screen was
        // opened with.
        assertTrue(new BaseRepository2(context).isFavorite(radios.get(1)));
        activity.shareButton.performClick();
        Intent share = shadowOf((Application) context).getNextStartedActivity();
        // The share goes out as a chooser; its wrapped intent carries the text, which begins with
        // the radio's name.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("I am hearing Radyo Bir"));

        // Radio 1 is the last of the two radios, so next starts nothing, while previous finishes
        // this screen and starts the player with radioPos 0.
        activity.nextButton.performClick();
        assertNull(shadowOf((Application) context).getNextStartedActivity());
        activity.prevButton.performClick();
        assertTrue(activity.isFinishing());
        Intent previous = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(0, previous.getIntExtra("radioPos", -1));
        // open destroys the finished first screen before the second one is set up.
        RadioPlayerCompatActivity other = open(RadioPlayerCompatActivity.class, previous);
        waitFor(() -> other.playbackStatus.equals("PlaybackStatus_PLAYING"));
        assertEquals("Radyo İki", other.radioNameText.getText().toString());

        other.stopButton.performClick();
        waitFor(other::isFinishing);
    }

    @Test
    public void theNotificationShowsWhileTheScreenIsAwayAndItsButtonsWork() throws Exception {
        play(1);
        // The first controller opened in this test is the player screen that play(1) set up.
        ActivityController<?> screen = opened.get(0);
        screen.pause();
        // The icon is read before the tap: while playing, the play slot shows the pause icon and
        // the tap sends ACTION_PAUSE.
        assertEquals(R.mipmap.ic_pause, press(R.id.iv_play, "com.example.radio.player.ACTION_PAUSE"));
        // Robolectric hands no transport control to the media session: the test does as the system
        service.mediaSessionCallback.onPause();
        waitFor(() -> service.playbackStatus.equals("PlaybackStatus_PAUSED"));

        // Once paused, the same slot shows the play icon and sends ACTION_PLAY.
        assertEquals(R.mipmap.ic_play, press(R.id.iv_play, "com.example.radio.player.ACTION_PLAY"));
        service.mediaSessionCallback.onPlay();
        waitFor(() -> service.playbackStatus.equals("PlaybackStatus_PLAYING"));

        screen.resume();
        // While the screen is in front, the service has no foreground notification.
        assertNull(shadowOf(service).getLastForegroundNotification());
        screen.pause();
        press(R.id.iv_stop, "com.example.radio.player.ACTION_STOP");
        service.mediaSessionCallback.onStop();
        // Stopping from the notification also finishes the paused screen, and the notification
        // stays gone afterwards.
        waitFor(() -> screen.get().isFinishing());
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    /** Taps a button of the notification; returns the play button's icon before the tap. */
    public int press(int button, String action) {
        // Reads the notification the service last put in the foreground; this throws if the screen
        // is resumed and none is shown.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        RemoteViews views = notification.bigContentView;
        // Inflates the big content RemoteViews into a real view tree, so its buttons can be
        // clicked and iv_play's drawable resource read.
        View shown = views.apply(context, null);
        int icon = shadowOf(((android.widget.ImageView) shown.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
        shown.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Drains every queued service start and keeps the last one to RadioService; a tap that
        // sent nothing leaves null and fails the next line.
        Intent sent = startedService(RadioService.class);
        assertEquals(action, sent.getAction());
        // The recorded start is handed to the service's onStartCommand here, so it acts on the
        // tapped action.
        service.onStartCommand(sent, 0, 1);
        return icon;
    }
}
