/*
 * Checks ScheduleFragment: the event list for the next 48 hours, opening the event player on a
 * tap, pull to refresh, the message shown for a failed answer, and the network dialog when
 * offline. Each test shows a new fragment and waits with runUntil for the list or message that the
 * fragment's own fetch leads to, then asserts on views or captured intents.
 */
package app.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.tv.TvServerTest;
import free.turkey.live.tv.R;
import talmevik.news.model.events.EventSchedule;
import talmevik.news.ui.activities.EventsPlayerActivity;

public class ScheduleFragmentTest extends TvServerTest {

    @Test
    public void theEventsOfTheNextTwoDaysAreListedAndATapOpensTheEventPlayer() throws Exception {
        ScheduleFragment fragment = show(new ScheduleFragment());
        runUntil(() -> fragment.recyclerView.getChildCount() == 2);
        View first = fragment.recyclerView.getChildAt(0);
        assertEquals("Galatasaray - Fenerbahce", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Galatasaray", ((TextView) first.findViewById(R.id.tv_teamA)).getText().toString());
        assertEquals("Besiktas", ((TextView) fragment.recyclerView.getChildAt(1).findViewById(R.id.tv_teamA)).getText().toString());
        assertEquals(View.INVISIBLE, fragment.emptyMessageView.getVisibility());

        // The click goes to cv_main of the first row. The started intent carries that event as a
        // parcelable under event, with id 41.
        first.findViewById(R.id.cv_main).performClick();
        Activity host = fragment.getActivity();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EventsPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(41, ((EventSchedule) started.getParcelableExtra("event")).getId());
    }

    @Test
    public void pullToRefreshAsksAgain() throws Exception {
        ScheduleFragment fragment = show(new ScheduleFragment());
        runUntil(() -> fragment.recyclerView.getChildCount() == 2);
        // An entry is removed from the server's events array, which the server reads again for
        // each request, so the window holds one event after the refresh.
        server.data.getAsJsonArray("events").remove(1);
        fragment.onRefresh();
        // isRefreshing is true right after onRefresh and false once the new answer is shown.
        assertTrue(fragment.swipeRefresh.isRefreshing());
        runUntil(() -> fragment.recyclerView.getChildCount() == 1);
        assertEquals("Besiktas", ((TextView) fragment.recyclerView.getChildAt(0).findViewById(R.id.tv_teamA)).getText().toString());
        assertTrue(!fragment.swipeRefresh.isRefreshing());
    }

    @Test
    public void aFailedAnswerShowsItsMessage() throws Exception {
        // A path the server does not serve gives a failed answer, shown as the invalid-response
        // text in the empty-message view.
        pointAt(server.base + "/elsewhere/");
        ScheduleFragment fragment = show(new ScheduleFragment());
        runUntil(() -> fragment.emptyMessageView.getVisibility() == View.VISIBLE
                && context.getString(R.string.err_invalidResponse).equals(fragment.emptyMessageView.getText().toString()));
    }

    @Test
    public void offlineShowsTheNetworkMessage() throws Exception {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        show(new ScheduleFragment());
        // The message is read from the latest alert dialog after run(100).
        run(100);
        assertEquals(context.getString(R.string.err_networkFailure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theWindowRunsFromNowFor48HoursInSeconds() throws Exception {
        // 40 ended an hour ago, 42 starts at 47 hours and 43 at 50 hours
        ScheduleFragment fragment = show(new ScheduleFragment());
        // Event 40 is already over and 43 starts after 48 hours, while 42 starts at 47 < 48. So
        // only 41 and 42 remain, which places the window's end at 48 hours from now.
        runUntil(() -> fragment.schedules != null);
        assertEquals(2, fragment.schedules.size());
        assertEquals(41, fragment.schedules.get(0).getId());
        assertEquals(42, fragment.schedules.get(1).getId());
    }
}
