/*
 * Gives the content URI of the tbl_fav table, built by adding that path segment to the shared
 * provider root URI.
 */
package app.provider.contract;

import android.net.Uri;

public final class FavoriteContract implements ProviderContract {

    /**
     * Root URI holding only the provider authority; the table URI below extends it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://free.turkey.live.tv.tv.DataBaseProvider");


    public static abstract class FavoriteTable implements TableContract {
        public static final Uri CONTENT_URI = FavoriteContract.CONTENT_URI.buildUpon().appendPath("tbl_fav").build();

    }

}
