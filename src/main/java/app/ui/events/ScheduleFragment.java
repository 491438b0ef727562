/*
 * Shows a list of scheduled events fetched from the network, with swipe-to-refresh and a text view
 * for loading hints and results. onViewCreated binds the views, creates the EventsRepository and
 * calls loadEvents, and each swipe calls loadEvents again. The listener methods onResult, onError
 * and hideLoading post their view changes to the main thread, and skip them once the fragment is
 * detached. showEvents installs a new adapter built from the response's schedule list and keeps
 * that list so item clicks can find the chosen event.
 */
package app.ui.events;

import app.view.EventsView;
import app.news.repository.EventsCallback;
import app.news.repository.EventsRepository;
import app.news.repository.SettingsDataSource;
import app.network.ApiClient;
import app.state.ResultStatus;
import app.ui.callback.OnItemClickListener;
import app.feed.adapters.EventScheduleAdapter;
import app.display.DialogUtils;
import app.network.NetworkUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import retrofit2.Call;

import free.turkey.live.tv.R;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Settings;
import talmevik.news.model.events.EventSchedule;
import talmevik.news.model.events.EventsRequest;
import talmevik.news.model.events.EventsResponse;
import talmevik.news.ui.activities.EventsPlayerActivity;

public class ScheduleFragment extends Fragment implements EventsView.EventsListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyMessageView;
    /**
     * Declared as the EventsView interface but assigned an EventsRepository in onViewCreated.
     * loadEvents casts it back to that class, so any other implementation would fail there with a
     * ClassCastException.
     */
    public EventsView eventsRepository;
    /**
     * Null until the first response reaches showEvents, so clicks made before then open nothing.
     */
    public List<EventSchedule> schedules;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    /**
     * Builds the request and enqueues the fetch, and EventsCallback receives the result.
     * onViewCreated must set eventsRepository before this runs.
     */
    public final void loadEvents() {
        EventsRequest eventsRequest = new EventsRequest();
        eventsRequest.setStartTime(System.currentTimeMillis());
        EventsRepository repository = (EventsRepository) eventsRepository;
        // When no network is available, no request is built and onError is called at once.
        if (NetworkUtils.isNetworkAvailable(repository.context)) {
            Settings settings = new SettingsDataSource(repository.context).getSettings();
            // The limit is the settings' pagination count, or 12 when there are no settings, and
            // 10 replaces any count of zero or below. For example, a count of 0 gives a limit of
            // 10, and a count of 25 gives 25.
            int limit = 12;
            if (settings != null) {
                limit = settings.getPaginationCount();
            }
            eventsRequest.setLimit(limit <= 0 ? 10 : limit);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // the API expects the start time in seconds
            eventsRequest.setStartTime(System.currentTimeMillis() / 1000L);
            Call<EventsResponse> call = apiInterface.fetchEvents(eventsRequest.getStartTime(), eventsRequest.getEndTime());
            String loadedUrl = "Loaded url : " + call.request().url();
            call.enqueue(new EventsCallback(repository, this, eventsRequest));
            // The loading state is posted only after the call is enqueued, and only while the
            // fragment is still attached to an activity.
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new ShowLoadingRunnable(this));
            }
        } else {
            onError(repository.context.getString(R.string.err_networkFailure));
        }
    }

    @Override
    public void onItemClick(View view, int position, Object... objects) {
        EventSchedule eventSchedule = null;
        // A null list or a position at or past the end of the list leaves nothing selected, so no
        // activity starts.
        if (schedules != null && position < schedules.size()) {
            eventSchedule = schedules.get(position);
        }
        if (eventSchedule != null) {
            Intent intent = new Intent(getActivity(), EventsPlayerActivity.class);
            // The chosen schedule goes to the player under the "event" extra key.
            intent.putExtra("event", eventSchedule);
            startActivity(intent, null);
        }
    }

    @Override
    public void onResult(ResultStatus status) {
        // Views may only be touched on the main thread, so the message update is posted there, and
        // it is dropped if the fragment is no longer attached.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyMessageView.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(status.message);
                }
            });
        }
    }

    /**
     * Changes views directly, so it has to run on the main thread. EventsResponseRunnable lets it
     * be posted there.
     */
    public final void showEvents(EventsResponse response) {
        schedules = response.scheduleList;
        // Each response gets a new adapter instead of updating the old one, and that adapter
        // reports clicks back to this fragment's onItemClick.
        EventScheduleAdapter adapter = new EventScheduleAdapter();
        adapter.clickListener = this;
        adapter.events = schedules;
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reverses ShowLoadingRunnable: the message view is hidden and the refresh spinner stops.
     */
    public void hideLoading() {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyMessageView.setVisibility(View.INVISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onError(String message) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showDialog(getActivity(), null, getString(R.string.err_networkFailure));
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyMessageView = view.findViewById(R.id.tv_msg);
        // Starts hidden. ShowLoadingRunnable and onResult make it visible.
        emptyMessageView.setVisibility(View.INVISIBLE);
        swipeRefresh = view.findViewById(R.id.srl_main);
        recyclerView = view.findViewById(R.id.rv_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        swipeRefresh.setOnRefreshListener(this);
        eventsRepository = new EventsRepository(getActivity());
        loadEvents();
    }

    @Override
    public void onRefresh() {
        loadEvents();
    }

    /**
     * A static route into showEvents that EventsResponseRunnable uses.
     */
    public static void applyResponse(final ScheduleFragment fragment, final EventsResponse response) {
        fragment.showEvents(response);
    }

}
