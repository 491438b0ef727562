/*
 * Gives the content URI of the tbl_radios table, built by adding that path segment to the shared
 * provider root URI, which is the same authority used by the other contracts in this package.
 */
package app.provider.contract;

import android.net.Uri;

public final class RadioContract implements ProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://free.turkey.live.tv.tv.DataBaseProvider");


    public static abstract class RadioTable implements TableContract {
        /**
         * Pass this URI to ContentResolver calls that target tbl_radios rows.
         */
        public static final Uri CONTENT_URI = RadioContract.CONTENT_URI.buildUpon().appendPath("tbl_radios").build();

        static {
            // all columns of the radios table
            String[] allColNames = {
                    "_id",
                    "r_id",
                    "category_id",
                    "name",
                    "link",
                    "icon",
                    "created_at",
                    "updated_at"

            };
        }

    }

}
