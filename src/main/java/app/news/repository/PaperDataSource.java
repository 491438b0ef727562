/*
 * Serves newspaper entries from three sources: the local papers table through the content
 * resolver, raw SQL joins with tbl_recents and tbl_fav, and a remote fetch whose results are
 * written back to the table. loadPapers picks a local source from the category id. fetchPapers
 * calls the API and, on success, hands the papers both to savePapers and to the listener. Every
 * read ends in cursorToPapers, which turns rows into Papers objects and closes the cursor.
 */
package app.news.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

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
import talmevik.news.model.Papers;
import talmevik.news.storage.contentprovider.AppContentProvider;

import app.network.ApiClient;
import app.view.PapersView;
import app.provider.contract.PaperContract;
import app.state.ResultStatus;
import app.network.NetworkUtils;

public class PaperDataSource extends BaseRepository2 implements PapersView {

    public PaperDataSource(Context context) {
        super(context);
    }

    /**
     * Reads every row into a Papers object and closes the cursor, so callers must not use it
     * afterwards. A null cursor or one with no rows gives an empty list, not null.
     */
    public final List<Papers> cursorToPapers(Cursor cursor) {
        List<Papers> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int paperId = cursor.getInt(cursor.getColumnIndex("p_id"));
                    int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                    String title = cursor.getString(cursor.getColumnIndex("name"));
                    String url = cursor.getString(cursor.getColumnIndex("web_url"));
                    String feedUrl = cursor.getString(cursor.getColumnIndex("feed_url"));
                    String image = cursor.getString(cursor.getColumnIndex("icon"));
                    Papers item = new Papers();
                    // fromCursor fills the item first; the setters after it then apply the six
                    // column values read above.
                    fromCursor(cursor, item);
                    item.setPaperId(paperId);
                    item.setPaperCategory(categoryId);
                    item.setFeedUrl(feedUrl);
                    item.setLogo(image);
                    item.setPaperName(title);
                    item.setWebUrl(url);

                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Every non-null element must be a Papers, since each is cast. The values are built on the
     * calling thread, and each paper is then written by its own new thread running PaperSaveTask.
     * The method therefore returns before any row is stored, and the writes may finish in any
     * order.
     */
    public void savePapers(List list) {
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                if (item == null) continue;
                Papers paper = (Papers) item;
                final ContentValues values = new ContentValues();
                values.put("p_id", paper.getPaperId());
                values.put("category_id", paper.getPaperCategory());
                values.put("name", paper.getPaperName());
                toContentValues(paper, values);
                values.put("feed_url", paper.getFeedUrl());
                values.put("web_url", paper.getWebUrl());
                values.put("icon", paper.getLogo());
                values.put("created_at", paper.getCreatedAt());
                values.put("updated_at", paper.getUpdatedAt());

                Thread thread = new Thread(new PaperSaveTask(this, paper, values));
                thread.start();
            }
        }
    }

    public void loadPapers(Category category, PapersView.PapersListener listener) {
        // A null category is treated as id -1, which falls to the default branch.
        int categoryId = category == null ? -1 : category.getId();
        switch (categoryId) {
            // -3 reads through getItems (joined with tbl_recents) and -2 through getNewItems
            // (joined with tbl_fav); both queries run on the calling thread.
            case -3:
                if (listener != null)
                    listener.onPapersLoaded(getItems());
                break;

            case -2:
                if (listener != null)
                    listener.onPapersLoaded(getNewItems());
                break;

            default:

                // Any other id, including -1, loads all rows with diasble=0 ordered by sort; the
                // category id does not filter here.
                Cursor cursor = context.getContentResolver().query(PaperContract.PaperTable.CONTENT_URI, null, "diasble=0", null, "sort ASC");
                if (listener != null)
                    listener.onPapersLoaded(cursorToPapers(cursor));
                break;
        }
    }

    /**
     * Without a network the listener only gets onError with the network-failure text, and no call
     * is made.
     */
    public void fetchPapers(PapersView.PapersListener listener) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Retrofit retrofit = ApiClient.getDefaultRetrofit();
            ApiInterface apiService = retrofit.create(ApiInterface.class);

            // enqueue runs the request asynchronously, so this method returns before either
            // callback fires.
            Call<ApiResponse<Papers>> papersCall = apiService.fetchPapers("0");

            papersCall.enqueue(new Callback<ApiResponse<Papers>>() {
                @Override
                public void onFailure(Call<ApiResponse<Papers>> call, Throwable t) {
                    ResultStatus result = new ResultStatus();
                    result.code = -102;
                    result.message = context.getString(R.string.err_invalidResponse);
                    if (listener != null)
                        listener.onPapersFailed(result);
                }

                @Override
                public void onResponse(Call<ApiResponse<Papers>> call, Response<ApiResponse<Papers>> response) {
                    // toResult decides success from the body. Only code 1 counts as success, and
                    // any other result is passed to onPapersFailed unchanged.
                    ResultStatus result = toResult(response.body(), listener);
                    if (result.code == 1) {
                        final ApiResponse<Papers> apiResponse = response.body();
                        if (apiResponse != null) {
                            List<Papers> papers = apiResponse.getData();
                            String message = "insertPaperToLocalDB(): :11 " + papers.size();
                            // savePapers only starts the write threads, so the listener receives
                            // the papers before they are sure to be in the table.
                            savePapers(papers);
                            if (listener != null)
                                listener.onPapersLoaded(papers);
                        } else {
                            // A success code with no body is reported as -101, apart from the -102
                            // used when the call itself fails.
                            result = new ResultStatus();
                            result.code = -101;
                            result.message = context.getString(R.string.err_invalidResponse);
                            if (listener != null)
                                listener.onPapersFailed(result);
                        }
                    } else {
                        if (listener != null)
                            listener.onPapersFailed(result);
                    }
                }
            });

        } else {
            if (listener != null) {
                listener.onError(context.getString(R.string.err_networkFailure));
            }
        }
    }

    @Override
    public List getItems() {
        AppContentProvider contentProvider = new AppContentProvider(context);
        // Recent papers are the tbl_recents rows with category_id -25 matched on item_id, limited
        // to papers with diasble=0, newest updated_at first.
        String sql = "SELECT * FROM tbl_papers a JOIN tbl_recents b ON a.p_id=b.item_id AND b.category_id=-25 AND a.diasble=0 ORDER BY b.updated_at DESC";
        Cursor cursor = contentProvider.queryRaw(sql, null);
        return cursorToPapers(cursor);
    }

    @Override
    public List getNewItems() {
        AppContentProvider contentProvider = new AppContentProvider(context);
        // The same join against tbl_fav gives the papers listed there with category_id -25, newest
        // first.
        String sql = "SELECT * FROM tbl_papers a JOIN tbl_fav b ON a.p_id=b.item_id AND b.category_id=-25 AND a.diasble=0 ORDER BY b.updated_at DESC";
        Cursor cursor = contentProvider.queryRaw(sql, null);
        return cursorToPapers(cursor);
    }
}
