/*
 * Handles the answer to a settings request. On success it takes the first Settings in the
 * response, stores it through SettingsDataSource.saveSettings and hands it to the listener;
 * otherwise it reports a ResultStatus through onSettingsFailed. It uses -102 when the call got no
 * answer and -101 when a success code comes with no usable data.
 */
package app.news.repository;

import free.turkey.live.tv.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talmevik.news.model.ApiResponse;
import talmevik.news.model.Settings;

import app.view.SettingsView;
import app.state.ResultStatus;

public class SettingsFetchCallback implements Callback<ApiResponse<Settings>> {

    public final SettingsDataSource dataSource;
    public final SettingsView.SettingsListener listener;

    public SettingsFetchCallback(SettingsDataSource dataSource, SettingsView.SettingsListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<ApiResponse<Settings>> call, Throwable t) {
        ResultStatus error = new ResultStatus();
        error.code = -102;
        error.message = dataSource.context.getString(R.string.err_invalidResponse);
        if (listener != null)
            listener.onSettingsFailed(error);
    }

    @Override
    public void onResponse(Call<ApiResponse<Settings>> call, Response<ApiResponse<Settings>> response) {
        // Only code 1 counts as success here, so a 200 from toResult goes to the failure branch
        // unchanged.
        ResultStatus result = dataSource.toResult(response.body(), listener);
        if (result.code == 1) {
            ApiResponse<Settings> apiResponse = response.body();
            if (apiResponse != null) {
                List<Settings> settings = apiResponse.getData();
                // Only the first element is used and any further ones are ignored. A null or empty
                // list is reported the same way as a missing body.
                if (settings != null && settings.size() > 0) {
                    // Saving commits synchronously before the listener is called, so the stored
                    // value is already updated when onSettingsLoaded runs.
                    dataSource.saveSettings(settings.get(0));
                    if (listener != null)
                        listener.onSettingsLoaded(settings.get(0));
                } else {
                    result = new ResultStatus();
                    result.code = -101;
                    result.message = dataSource.context.getString(R.string.err_invalidResponse);
                    if (listener != null)
                        listener.onSettingsFailed(result);
                }
            } else {
                result = new ResultStatus();
                result.code = -101;
                result.message = dataSource.context.getString(R.string.err_invalidResponse);
                if (listener != null)
                    listener.onSettingsFailed(result);
            }
        } else {
            if (listener != null)
                listener.onSettingsFailed(result);
        }
    }
}
