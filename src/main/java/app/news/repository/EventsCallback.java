/*
 * Retrofit callback for one schedule request. A reply passes only when toResult gives code 1 and
 * the schedule list is present; the events then reach the fragment through EventsResponseRunnable
 * on its activity's UI thread, and loading is hidden. Any other reply, and any transport failure,
 * goes to fragment.onResult instead.
 */
package app.news.repository;

import free.turkey.live.tv.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.state.ResultStatus;
import app.ui.events.EventsResponseRunnable;
import app.ui.events.ScheduleFragment;
import talmevik.news.model.events.EventsRequest;
import talmevik.news.model.events.EventsResponse;

/**
 * Hands the events of one schedule request to the fragment, or the failure to its onResult.
 */
public class EventsCallback implements Callback<EventsResponse> {

    public final EventsRepository repository;
    public final ScheduleFragment fragment;
    public final EventsRequest request;

    public EventsCallback(EventsRepository repository, ScheduleFragment fragment, EventsRequest request) {
        this.repository = repository;
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
        EventsResponse body = response.body();
        ResultStatus result = repository.toResult(body, fragment);
        // Example: status 1 with no schedule list goes to onResult still carrying code 1; a
        // missing body carries -101.
        if (result.code == 1 && body.scheduleList != null) {
            if (fragment.getActivity() != null)
                fragment.getActivity().runOnUiThread(new EventsResponseRunnable(fragment, body));
            // hideLoading runs even when the activity is gone and the runnable was not posted.
            fragment.hideLoading();
        } else {
            fragment.onResult(result);
        }
    }

    @Override
    public void onFailure(Call<EventsResponse> call, Throwable t) {
        ResultStatus result = new ResultStatus();
        result.code = -102;
        result.message = repository.context.getString(R.string.err_invalidResponse);
        fragment.onResult(result);
    }
}
