/*
 * Provides radio stations from the local radios table, from raw SQL joins with tbl_recents and
 * tbl_fav, or from a remote fetch whose result is saved back to the table. loadRadios chooses a
 * local source from the category id. fetchRadios calls the API, saves the stations through
 * saveRadios and passes them to the listener. The public loading flag is raised when a fetch is
 * enqueued and cleared by either callback or when there is no network.
 */
package app.news.repository;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.Category;
import talmevik.news.model.Radios;
import talmevik.news.storage.contentprovider.AppContentProvider;

import app.network.ApiClient;
import app.view.RadiosView;
import app.provider.contract.RadioContract;
import app.state.ResultStatus;
import app.network.NetworkUtils;

public class RadioDataSource extends BaseRepository2 implements RadiosView {

    public boolean loading = false;

    public RadioDataSource(Context context) {
        super(context);
    }

    /**
     * Null or empty cursors give an empty list, and every row becomes a Radios. The cursor is
     * closed afterwards in every case where it is not null.
     */
    public final List<Radios> cursorToRadios(Cursor cursor) {
        List<Radios> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int radioId = cursor.getInt(cursor.getColumnIndex("r_id"));
                    String title = cursor.getString(cursor.getColumnIndex("name"));
                    String image = cursor.getString(cursor.getColumnIndex("icon"));
                    String link = cursor.getString(cursor.getColumnIndex("link"));
                    // Unlike papers, the timestamps are read back from the row as well.
                    String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                    String updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
                    Radios radio = new Radios();
                    fromCursor(cursor, radio);
                    radio.setRadioId(radioId);
                    radio.setName(title);
                    radio.setLink(link);
                    radio.setLogo(image);
                    radio.setCreatedAt(createdAt);
                    radio.setUpdatedAt(updatedAt);

                    list.add(radio);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Each non-null element must be a Radios. Each station is saved on its own new thread by
     * RadioSaveTask, which also builds its ContentValues there, so the method returns before the
     * writes finish.
     */
    public void saveRadios(List list) {
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                if (item == null) continue;
                Radios radio = (Radios) item;

                Thread thread = new Thread(new RadioSaveTask(this, radio));
                thread.start();
            }
        }
    }

    public void fetchRadios(RadiosView.RadiosListener listener) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Retrofit retrofit = ApiClient.getDefaultRetrofit();
            ApiInterface apiService = retrofit.create(ApiInterface.class);

            Call<ApiResponse<Radios>> call = apiService.fetchRadios("0");

            call.enqueue(new Callback<ApiResponse<Radios>>() {
                @Override
                public void onFailure(Call<ApiResponse<Radios>> call, Throwable t) {
                    // A call that got no answer clears loading and is reported as -102.
                    loading = false;
                    ResultStatus error = new ResultStatus();
                    error.code = -102;
                    error.message = context.getString(R.string.err_invalidResponse);
                    if (listener != null)
                        listener.onRadiosFailed(error);
                }

                @Override
                public void onResponse(Call<ApiResponse<Radios>> call, Response<ApiResponse<Radios>> response) {
                    ResultStatus result = toResult(response.body(), listener);
                    // loading is cleared before any listener call, so the flag is already false
                    // when the listener runs.
                    loading = false;
                    if (result.code == 1) {
                        final ApiResponse<Radios> apiResponse = response.body();
                        if (apiResponse != null) {
                            List<Radios> radios = apiResponse.getData();
                            saveRadios(radios);
                            if (listener != null)
                                listener.onRadiosLoaded(radios);
                        } else {
                            // A success code with no body is reported as -101.
                            result = new ResultStatus();
                            result.code = -101;
                            result.message = context.getString(R.string.err_invalidResponse);
                            if (listener != null)
                                listener.onRadiosFailed(result);
                        }
                    } else {
                        if (listener != null)
                            listener.onRadiosFailed(result);
                    }
                }
            });
            // enqueue returns without waiting for the answer; showLoading and the flag are set
            // after it, and the callbacks set loading back to false.
            if (listener != null)
                listener.showLoading();
            loading = true;

        } else {
            loading = false;
            if (listener != null) {
                listener.onError(context.getString(R.string.err_networkFailure));
            }
        }
    }

    public void loadRadios(Category category, RadiosView.RadiosListener listener) {
        // A null category becomes -1, which means no category filter in the default branch.
        int categoryId = category == null ? -1 : category.getId();
        switch (categoryId) {
            case -3:
                if (listener != null)
                    listener.onRadiosLoaded(getItems());
                break;

            case -2:
                if (listener != null)
                    listener.onRadiosLoaded(getNewItems());
                break;

            default:

                // The filter always keeps diasble=0 and adds the category for any id other than
                // -1. For id 7 the selection becomes "diasble=0  AND category_id=7", while for -1
                // it stays "diasble=0 ".
                String where = "diasble=0 ";
                if (categoryId != -1) {
                    if (!TextUtils.isEmpty(where))
                        where += " AND ";
                    where += "category_id=" + categoryId;
                }

                Cursor cursor = context.getContentResolver().query(
                        RadioContract.RadioTable.CONTENT_URI,
                        null,
                        where,
                        null,
                        "sort ASC");
                if (listener != null)
                    listener.onRadiosLoaded(cursorToRadios(cursor));
                break;
        }
    }

    @Override
    public List getItems() {
        AppContentProvider contentProvider = new AppContentProvider(context);
        // Recent stations are the tbl_recents rows with category_id -15 joined on item_id, limited
        // to stations with diasble=0, newest updated_at first.
        String sql = "SELECT * FROM tbl_radios a JOIN tbl_recents b ON a.r_id=b.item_id AND b.category_id=-15 AND a.diasble=0 ORDER BY b.updated_at DESC";
        Cursor cursor = contentProvider.queryRaw(sql, null);
        return cursorToRadios(cursor);
    }

    @Override
    public List getNewItems() {
        AppContentProvider contentProvider = new AppContentProvider(context);
        // The same join against tbl_fav with category_id -15, newest first.
        String sql = "SELECT * FROM tbl_radios a JOIN tbl_fav b ON a.r_id=b.item_id AND b.category_id=-15 AND a.diasble=0 ORDER BY b.updated_at DESC";
        Cursor cursor = contentProvider.queryRaw(sql, null);
        return cursorToRadios(cursor);
    }
}
