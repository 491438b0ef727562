/*
 * Gives the content URI of the tbl_papers table, built by adding that path segment to the shared
 * provider root URI, which is the same authority used by the other contracts in this package.
 */
package app.provider.contract;

import android.net.Uri;

public final class PaperContract implements ProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://free.turkey.live.tv.tv.DataBaseProvider");


    public static abstract class PaperTable implements TableContract {
        /**
         * Pass this URI to ContentResolver calls that target tbl_papers rows.
         */
        public static final Uri CONTENT_URI = PaperContract.CONTENT_URI.buildUpon().appendPath("tbl_papers").build();

        static {
            // all columns of the papers table
            String[] allColNames = {
                    "_id",
                    "p_id",
                    "category_id",
                    "name",
                    "web_url",
                    "feed_url",
                    "icon",
                    "created_at",
                    "updated_at"

            };
        }

    }

}
