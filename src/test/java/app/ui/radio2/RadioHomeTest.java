/*
 * Tests the radio tab against the server ServerTest provides: its tabs and their contents, the
 * remembered tab, opening a player, the recent list, and a fetch made again after a failure.
 * storeSettings fetches the server's settings through the app's own Retrofit client and
 * SettingsFetchCallback, so they are stored as on a real start; open then adds RadioHomeFragment
 * and waits until its data source stops loading. pointAt switches the app between the server and
 * an address where nothing answers.
 */
package app.ui.radio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.ApiClient;
import app.news.repository.RadioDataSource;
import app.news.repository.ServerTest;
import app.news.repository.SettingsDataSource;
import app.news.repository.SettingsFetchCallback;
import app.state.TabPositionStore;
import free.turkey.live.tv.R;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Radios;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class RadioHomeTest extends ServerTest {

    /** The radio tab in an activity, once its fetch has ended. */
    public static RadioHomeFragment open(AppCompatActivity host) throws InterruptedException {
        RadioHomeFragment home = new RadioHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The presenter is cast to RadioDataSource to read its loading flag, so the cast throws if
        // the fragment holds another type.
        waitFor(() -> home.pagerAdapter != null && !((RadioDataSource) home.radioPresenter).loading);
        return home;
    }

    /** The settings say the radios changed since the app last fetched them. */
    public void storeSettings() throws InterruptedException {
        Listener settings = new Listener();
        // fetchSettings is called with "0", and the wait ends once the callback sets the
        // Listener's loaded field.
        ApiClient.getDefaultRetrofit().create(ApiInterface.class).fetchSettings("0")
                .enqueue(new SettingsFetchCallback(new SettingsDataSource(context), settings));
        waitFor(() -> settings.loaded != null);
    }

    @Test
    public void aFailedFetchIsMadeAgainOnTheNextOpening() throws Exception {
        // the tables exist already, as after an earlier start (their creation resets the times)
        assertTrue(new RadioDataSource(context).getItems().isEmpty());
        storeSettings();
        pointAt("http://127.0.0.1:1/turkey/");
        // This first opening fails against the unreachable address; open still returns because
        // loading ends either way.
        open(setup(AppCompatActivity.class, null).get());
        pointAt(server.base + "/turkey/");
        // The second opening, with the working address, must fetch again and fill the All page,
        // index 3, with the two served radios.
        RadioHomeFragment home = open(setup(AppCompatActivity.class, null).get());
        RadioListFragment all = (RadioListFragment) home.pagerAdapter.getItem(3);
        waitFor(() -> all.radioAdapter != null && all.radioAdapter.getItemCount() == 2);
    }

    @Test
    public void theTabsShowTheFetchedRadiosAndAnOpenedOneIsRecent() throws Exception {
        storeSettings();
        AppCompatActivity host = setup(AppCompatActivity.class, null).get();
        RadioHomeFragment home = open(host);
        // Recordings is its own fragment at index 0, and the pager starts on All, index 3.
        assertEquals(Arrays.asList("Recordings", "Recently Accessed", "Favourites", "All"), home.pagerAdapter.titles);
        assertEquals(4, home.pagerAdapter.getCount());
        assertTrue(home.pagerAdapter.getItem(0) instanceof RecordingsFragment);
        assertEquals(3, home.viewPager.getCurrentItem());
        // the page swiped to is the one the next start opens
        home.viewPager.setCurrentItem(1);
        // The page is saved as soon as it is selected, so the stored radio position is already 1
        // without a restart.
        assertEquals(1, TabPositionStore.init(host).getRadioPos());
        home.viewPager.setCurrentItem(3);

        RadioListFragment all = (RadioListFragment) home.pagerAdapter.getItem(3);
        waitFor(() -> all.radioAdapter != null && all.radioAdapter.getItemCount() == 2);
        RecyclerView grid = all.recyclerView;
        // Laying the grid out at 480 by 800 makes it create holders, so position 1 can be tapped
        // through its rl_main view.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(RadioPlayerCompatActivity.class.getName(), player.getComponent().getClassName());
        Radios opened = player.getParcelableExtra("data");
        assertEquals("Radyo Bir", opened.getName());
        // The player gets the radio under data and its adapter position, 1, under radioPos.
        assertEquals(1, player.getIntExtra("radioPos", -1));

        List<String> recent = new ArrayList<>();
        // Opening the radio recorded it, so the recent list now holds only Radyo Bir.
        for (Object radio : new RadioDataSource(context).getItems()) recent.add(((Radios) radio).getName());
        assertEquals(Arrays.asList("Radyo Bir"), recent);
    }
}
