/*
 * Gives the radio player tests a shared setup. Before each test the radios are loaded through
 * RadioDataSource into radios. A RadioService is created and registered as the binder any bind to
 * that component gets, so every player screen works on the same service object. Subclasses chain
 * the helpers: play opens the player for a radio index and waits until it plays, open tears down
 * finished screens first, and startedService reads which start a tap produced.
 */
package talmevik.news.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.news.repository.RadioDataSource;
import app.news.repository.ServerTest;
import talmevik.news.model.Radios;
import talmevik.news.ui.media.exo.RadioService;

/**
 * The radio player's tests: the stand-in server's radios in tbl_radios, and the RadioService the
 * player binds to (Robolectric binds a service only to a binder it is given).
 */
public abstract class RadioPlayerTestBase extends ServerTest {

    /**
     * The single service every bound screen shares; tests read its playbackStatus and
     * notifications and call its callbacks directly.
     */
    public RadioService service;
    /**
     * Kept in the order loadRadios delivered them; tests use indexes 0 and 1.
     */
    public List<Radios> radios;

    @Before
    public void loadRadiosAndService() throws Exception {
        RadioDataSource source = new RadioDataSource(context);
        Listener listener = new Listener();
        // fetchRadios starts once; loadRadios is asked again on every check until the listener
        // holds exactly two items, so radios always has size 2 after setup.
        source.fetchRadios(listener);
        waitFor(() -> {
            source.loadRadios(null, listener);
            return listener.items != null && listener.items.size() == 2;
        });
        radios = new ArrayList<>();
        for (Object radio : listener.items) radios.add((Radios) radio);
        service = create(RadioService.class, null).get();
        // The binder comes from the created service itself, so a screen that binds gets this same
        // instance back.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, RadioService.class), service.onBind(null));
    }

    /** Opens a screen; the ones that finished are destroyed first, as the system would. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        for (ActivityController<?> old : opened) {
            // Only screens that are finishing and not yet destroyed are torn down, so a screen
            // replaced by previous or next does not stay alive beside the new one.
            if (old.get().isFinishing() && !old.get().isDestroyed()) old.pause().stop().destroy();
        }
        return setup(type, intent).get();
    }

    /** The last start of that service since the previous look. */
    public Intent startedService(Class<?> type) {
        Intent last = null;
        // Loops until the queue is empty, so every start is consumed; returns null if none went to
        // that class.
        for (Intent intent; (intent = shadowOf((Application) context).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) last = intent;
        }
        return last;
    }

    public RadioPlayerCompatActivity play(int position) throws Exception {
        // position must be a valid index of radios, and is passed both as the radio and as
        // radioPos, which the screen's previous and next read.
        RadioPlayerCompatActivity activity = open(RadioPlayerCompatActivity.class,
                new Intent(context, RadioPlayerCompatActivity.class).putExtra("data", radios.get(position)).putExtra("radioPos", position));
        waitFor(() -> activity.playbackStatus.equals("PlaybackStatus_PLAYING"));
        return activity;
    }
}
