/*
 * Exercises the content provider through the application ContentResolver under Robolectric, and
 * the DatabaseHelper that builds the SQLite schema. The provider test inserts, queries, updates
 * and deletes favourite and recent rows by URI, and checks that an unknown table path surfaces as
 * an SQLiteException. The helper tests read sqlite_master to confirm which tables exist. The
 * expected counts assume every test starts with empty tables.
 */
package talmevik.news.storage.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.database.DatabaseHelper;
import app.database.TableSchemas;
import app.provider.contract.FavoriteContract;
import app.provider.contract.RecentContract;
import app.provider.contract.PaperContract;

@RunWith(RobolectricTestRunner.class)
public class AppContentProviderTest {

    /**
     * Resolver of the Robolectric application; every provider call below is routed by the URI's
     * authority and path, never straight to DatabaseHelper.
     */
    private final ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();

    /**
     * Row count for a query on any provider URI. The selection args are varargs, so a call such as
     * count(uri, null) passes an empty array. The cursor is closed by try-with-resources.
     */
    private int count(android.net.Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void favouriteAndRecentGoThroughTheAuthority() {
        // tbl_fav and tbl_recents are not in the UriMatcher: the path alone names the table
        ContentValues fav = new ContentValues();
        fav.put("category_id", "-25");
        fav.put("item_id", "7");
        resolver.insert(FavoriteContract.FavoriteTable.CONTENT_URI, fav);
        // Copying the favourite values carries item_id 7 over; only category_id changes, to -35,
        // so the two rows differ by table and category.
        ContentValues recent = new ContentValues(fav);
        recent.put("category_id", "-35");
        resolver.insert(RecentContract.RecentTable.CONTENT_URI, recent);

        assertEquals(1, count(FavoriteContract.FavoriteTable.CONTENT_URI, "category_id=? AND item_id=?", "-25", "7"));
        assertEquals(1, count(RecentContract.RecentTable.CONTENT_URI, "category_id=?", "-35"));

        ContentValues changed = new ContentValues();
        changed.put("updated_at", "123");
        // The update matches on item_id alone. It reports 1 because the favourite table holds one
        // row; the recent row with the same item_id is left alone because the URI names the
        // favourite table.
        assertEquals(1, resolver.update(FavoriteContract.FavoriteTable.CONTENT_URI, changed, "item_id=?", new String[]{"7"}));
        try (Cursor cursor = resolver.query(FavoriteContract.FavoriteTable.CONTENT_URI, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("123", cursor.getString(cursor.getColumnIndex("updated_at")));
        }

        assertEquals(1, resolver.delete(FavoriteContract.FavoriteTable.CONTENT_URI, "item_id=?", new String[]{"7"}));
        // Deleting by item_id empties the favourite table while the recent row with the same
        // item_id survives, so the URI path, not the selection, picks the table.
        assertEquals(0, count(FavoriteContract.FavoriteTable.CONTENT_URI, null));
        assertEquals(1, count(RecentContract.RecentTable.CONTENT_URI, null));
    }

    @Test(expected = SQLiteException.class)
    public void aTableThatDoesNotExistFails() {
        // An unregistered table name appended to the paper contract's base URI reaches SQLite as a
        // query on a nonexistent table, which throws the expected SQLiteException rather than
        // returning an empty cursor.
        count(PaperContract.CONTENT_URI.buildUpon().appendPath("tbl_unknown").build(), null);
    }

    @Test
    public void databaseHelperCreatesEveryTable() {
        SQLiteDatabase db = new DatabaseHelper(ApplicationProvider.getApplicationContext()).getReadableDatabase();
        Set<String> tables = new HashSet<>();
        // Filtering sqlite_master on type 'table' collects table names into a set, so the order in
        // which tables were created does not matter.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : new String[]{"tbl_papers", "tbl_radios", "tbl_tv_channels", "tbl_recordings",
                "tbl_recents", "tbl_fav", "tbl_news_cat", "tbl_tv_cat"}) {
            assertTrue(table, tables.contains(table));
        }
    }

    @Test
    public void theNewsTableCanBeCreatedBesideTheOthers() {
        SQLiteDatabase db = new DatabaseHelper(ApplicationProvider.getApplicationContext()).getWritableDatabase();
        // tbl_news is not among the tables the previous test expects. Here its CREATE statement
        // from TableSchemas runs against the opened database, and exactly one sqlite_master entry
        // with that name must result.
        db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_NEWS));
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{"tbl_news"})) {
            assertEquals(1, cursor.getCount());
        }
    }
}
