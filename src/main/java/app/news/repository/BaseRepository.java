/*
 * Base for the repositories. Subclasses set context in their constructors, and toResult turns a
 * reply's status into a ResultStatus that the callbacks branch on, with code 1 for success.
 * fromCursor and toContentValues map the same seven item columns in both directions, so a value
 * written by one is read back by the other.
 */
package app.news.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import free.turkey.live.tv.R;

import app.state.ResultStatus;
import talmevik.news.model.ApiBaseResponse;
import talmevik.news.model.Category;

/**
 * What every repository shares: its context, a log tag, the reading of a server reply's status and
 * the columns that every item table has.
 */
public class BaseRepository {

    public Context context;
    /**
     * The tag is taken from the runtime class, so each subclass gets its own, for example
     * NewsRepository.
     */
    public String tag = getClass().getSimpleName();

    /**
     * The reply's status becomes the code (1 is success) and its message is kept. A missing
     * body gives -101. The listener is not told: the callers do that.
     */
    public ResultStatus toResult(ApiBaseResponse body, Object listener) {
        ResultStatus result = new ResultStatus();
        if (body == null) {
            result.code = -101;
            // This branch reads context, so a subclass must have set it before any reply arrives.
            result.message = context.getString(R.string.err_invalidResponse);
        } else {
            result.code = body.status;
            result.message = body.message;
        }
        return result;
    }

    public void fromCursor(Cursor cursor, Category item) {
        // is_fav is read as a long while the others are ints; the column names, diasble included,
        // must match the ones toContentValues writes.
        item.setIsFav(cursor.getLong(cursor.getColumnIndex("is_fav")));
        item.setIsNew(cursor.getInt(cursor.getColumnIndex("is_new")));
        item.setSortOrder(cursor.getInt(cursor.getColumnIndex("sort")));
        item.setLocalName(cursor.getString(cursor.getColumnIndex("local_name")));
        item.setDisableStatus(cursor.getInt(cursor.getColumnIndex("diasble")));
        item.setIsLive(cursor.getInt(cursor.getColumnIndex("is_live")));
        item.setPopularity(cursor.getInt(cursor.getColumnIndex("popularity")));
    }

    public void toContentValues(Category item, ContentValues values) {
        values.put("is_fav", item.getIsFav());
        values.put("is_new", item.getIsNew());
        values.put("sort", item.getSortOrder());
        values.put("local_name", item.getLocalName());
        values.put("diasble", item.getDisableStatus());
        values.put("is_live", item.getIsLive());
        values.put("popularity", item.getPopularity());
    }
}
