/*
 * Gives the content URI of the tbl_recordings table, built by adding that path segment to the
 * shared provider root URI. RecordingsRepositoryImpl sends every insert, delete and query through
 * it.
 */
package app.provider.contract;

import android.net.Uri;

public final class RecordingContract implements ProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://free.turkey.live.tv.tv.DataBaseProvider");


    public static abstract class RecordingTable implements TableContract {
        /**
         * The column names used by RecordingsRepositoryImpl, such as time_stamp and path, must
         * match this table's columns.
         */
        public static final Uri CONTENT_URI = RecordingContract.CONTENT_URI.buildUpon().appendPath("tbl_recordings").build();

        static {
            // all columns of the recordings table
            String[] allColNames = {

                    "_id",
                    "p_id",
                    "title",
                    "path",
                    "web_url",
                    "channel_name",
                    "channel_logo",
                    "time_stamp"
            };
        }

    }

}
