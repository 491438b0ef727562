/*
 * Keeps recording rows in the content provider through the application-wide context's
 * ContentResolver, and removes the matching media files on delete. save inserts one row, delete
 * removes rows and then files, and getAll turns a cursor ordered newest first into Recordings
 * models. loadAll runs getAll on the calling thread and hands the list to the callback. Nothing is
 * cached, so every read goes back to the provider.
 */
package app.repository.impl;

import app.provider.contract.RecordingContract;
import app.repository.RecordingsRepository;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talmevik.news.MyApplication;
import talmevik.news.model.Recordings;

public class RecordingsRepositoryImpl implements RecordingsRepository {

    /**
     * A null recording skips the insert but still triggers onSaved(null). p_id is never put, so
     * its value is left to the provider.
     */
    public void save(Recordings recording, RecordingsCallback callback) {
        if (null != recording) {
            ContentValues values = new ContentValues();
            values.put("channel_logo", recording.getLogo());
            values.put("channel_name", recording.getChannelName());
            values.put("web_url", recording.getChannelLink());
            values.put("path", recording.getPath());
            values.put("time_stamp", recording.getTimStamp());
            values.put("title", recording.getTitle());

            ContentResolver contentResolver = MyApplication.appContext.getContentResolver();
            contentResolver.insert(RecordingContract.RecordingTable.CONTENT_URI, values);
        }
        if (callback != null) {
            callback.onSaved(recording);
        }

    }

    /**
     * Rows are matched by time_stamp text, so every row sharing that timestamp is removed. A null
     * recording passes a null selection and then empties the external files dir. The count the
     * provider reports is returned.
     */
    public int delete(Recordings recording) {
        String where = null;
        if (null != recording) {
            where = "time_stamp='" + recording.getTimStamp() + "'";
        }

        ContentResolver contentResolver = MyApplication.appContext.getContentResolver();
        int deletedRows = contentResolver.delete(RecordingContract.RecordingTable.CONTENT_URI, where, null);

        //delete file from application dir
        if (null == recording) {
            try {

                // getExternalFilesDir can return null when storage is unavailable. The exception
                // that follows is caught and printed.
                File dir = MyApplication.appContext.getExternalFilesDir(null);
                // for clear insides of the dir
                if (dir.isDirectory()) {
                    // Only direct children are deleted. File.delete fails on a non-empty
                    // subdirectory, so any nested content stays.
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // new File throws on a null path. That failure, like any delete failure, is swallowed,
            // and the row count is still returned.
            try {
                File file = new File(recording.getPath());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {

            }
        }

        return deletedRows;
    }

    /**
     * Always returns a list and never null. It is empty when the cursor is null or has no rows,
     * and otherwise sorted newest first by time_stamp.
     */
    public List<Recordings> getAll() {
        List<Recordings> recordings = new ArrayList<>();
        String orderBy = "time_stamp DESC";
        ContentResolver contentResolver = MyApplication.appContext.getContentResolver();
        Cursor cursor = contentResolver.query(RecordingContract.RecordingTable.CONTENT_URI,
                null,
                null,
                null,
                orderBy);

        if (null != cursor) {
            // The count check is needed because the do-while reads the first row before moveToNext
            // is ever tested.
            if(cursor.getCount()>0) {

                cursor.moveToFirst();
                do {
                    // The stored p_id becomes the model id. The provider's own _id column is not
                    // read.
                    int p_id = cursor.getInt(cursor.getColumnIndex("p_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    String channelName = cursor.getString(cursor.getColumnIndex("channel_name"));
                    String logo = cursor.getString(cursor.getColumnIndex("channel_logo"));
                    String channelLink = cursor.getString(cursor.getColumnIndex("web_url"));
                    long timStamp = cursor.getLong(cursor.getColumnIndex("time_stamp"));


                            /*create recording model*/
                    Recordings recording = new Recordings();
                    recording.setId(p_id);
                    recording.setTitle(title);
                    recording.setPath(path);
                    recording.setChannelName(channelName);
                    recording.setLogo(logo);
                    recording.setChannelLink(channelLink);
                    recording.setTimStamp(timStamp);

                    recordings.add(recording);


                }
                while (cursor.moveToNext());

            }
            // The cursor is closed only when the query returned one, which also covers the empty
            // case.
            cursor.close();
        }

        return recordings;
    }

    /**
     * With a null callback the query is skipped entirely.
     */
    public void loadAll(RecordingsCallback callback) {
        if (null != callback) {
            callback.onLoaded(getAll());
        }
    }

}
