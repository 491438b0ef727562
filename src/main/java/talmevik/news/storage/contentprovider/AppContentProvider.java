/*
 * Exposes the app's SQLite tables through a content provider, where the table is chosen from a URI
 * path segment instead of a fixed mapping. The framework builds it with the no-argument
 * constructor and then calls onCreate. The Context constructor builds the database helper
 * directly, so the class can also be used without the framework. Insert, update and delete send a
 * change notification on the caller's URI. Query registers its cursor on that same URI, so open
 * cursors learn of writes made through this provider. getType answers only for URIs that the
 * static UriMatcher recognises.
 */
package talmevik.news.storage.contentprovider;

import app.database.DatabaseHelper;
import app.error.AppException;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class AppContentProvider extends ContentProvider {

    /**
     * Opened by onCreate or the Context constructor. The CRUD methods ignore it and fetch their
     * own database from dbHelper on each call.
     */
    public SQLiteDatabase database;
    public final String className = AppContentProvider.class.getSimpleName();
    public DatabaseHelper dbHelper;
    /**
     * An instance field, so it only guards the helper setup inside the constructor that uses it.
     */
    public Object lock = new Object();

    /**
     * The framework needs a public no-argument constructor. dbHelper stays null until onCreate
     * runs.
     */
    public AppContentProvider() {

    }

    public AppContentProvider(Context context) {
        synchronized (lock) {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }
            // Runs even when dbHelper already existed, so database always ends up holding a
            // writable handle.
            database = dbHelper.getWritableDatabase();
        }

    }

    /**
     * Runs caller-supplied SQL with the ? placeholders bound from selectionArgs. The caller owns
     * the returned cursor and must close it.
     */
    public Cursor queryRaw(String sql, String[] selectionArgs) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            throw new AppException(className + "SQLiteDatabase is null");
        }

        Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
        return cursor;
    }

    /**
     * The table is the first path segment, so ".../tbl_radios/3" deletes from tbl_radios. The id
     * segment does not narrow the rows; only selection does that.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleteCount = 0;

        if (db == null) {
            throw new AppException(className + "delete: SQLiteDatabase instance is null.");
        }

        String tableName = quoteIdentifier(uri.getPathSegments().get(0));
        deleteCount = db.delete(tableName, selection, selectionArgs);

        // Observers are notified only when at least one row was removed, so a delete that matches
        // nothing stays silent.
        if (deleteCount != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return deleteCount;

    }

    /**
     * Channel and recording URIs share the TV list type. Category URIs are registered in the
     * matcher but have no case here, so they reach the default branch and throw.
     */
    @Override
    public String getType(Uri uri) {
        // Radios match only the bare table path. The other tables need exactly one extra segment,
        // so ".../tbl_papers" alone gives NO_MATCH and throws.
        switch (uriMatcher.match(uri)) {
            case TABLE_PAPERS:
                return PAPERS_CONTENT_TYPE;
            case TABLE_RADIOS:
                return RADIO_CONTENT_TYPE;
            case TABLE_CHANNELS:
                return TV_CONTENT_TYPE;
            case TABLE_RECORDINGS:
                return TV_CONTENT_TYPE;
            default:
                throw new AppException(className + "Unknown data uri: " + uri);
        }
    }

    /**
     * Writes into the table named by the first path segment and returns the caller's URI with the
     * new row id appended, for example ".../tbl_papers" with id 7 gives ".../tbl_papers/7".
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId;
        Uri rowUri = null;

        if (db == null || values == null) {
            throw new AppException(className + "insert: SQLiteDatabase instance or ContentValues is null.");
        }

        String tableName = quoteIdentifier(uri.getPathSegments().get(0));
        // SQLiteDatabase.insert returns -1 on failure. Any id that is not positive is treated as a
        // failed insert.
        rowId = db.insert(tableName, "", values);

        if (rowId > 0L) {
            rowUri = ContentUris.withAppendedId(uri, rowId);
            // The notification goes to the URI without the id, so cursors registered on the table
            // URI see the new row.
            getContext().getContentResolver().notifyChange(uri, null);
        } else {
            throw new AppException(className + "insert: Failed to insert row into " + uri);
        }

        return rowUri;
    }

    /**
     * Returning false tells the framework the provider failed to start.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        database = dbHelper.getWritableDatabase();

        return (database == null) ? false : true;
    }

    /**
     * Unlike the write methods, this takes the table from the last path segment. For a
     * single-segment path such as ".../tbl_radios", both choices give the same table.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            throw new AppException(className + "SQLiteDatabase is null");
        }

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables(quoteIdentifier(uri.getLastPathSegment()));
        // Strict mode makes SQLiteQueryBuilder reject projections and selections that try to
        // escape the intended query shape.
        sqLiteQueryBuilder.setStrict(true);
        cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);

        if (cursor != null) {
            // Binding the cursor to the request URI links it to the notifyChange calls made by
            // insert, update and delete.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * As with delete, the first path segment picks the table, and observers are told only when
     * some row changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db == null) {
            throw new AppException(className + "update: SQLiteDatabase instance is null.");
        }

        String tableName = quoteIdentifier(uri.getPathSegments().get(0));
        updateCount = db.update(tableName, values, selection, selectionArgs);

        if (updateCount != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return updateCount;
    }

    /**
     * Wraps a path segment as a quoted SQL identifier and doubles any embedded double quote, so
     * ab"c becomes "ab""c". A null name throws instead of querying an unnamed table.
     */
    private static String quoteIdentifier(String name) {
        if (name == null) {
            throw new AppException("AppContentProvider" + "Unknown data uri: missing table name");
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static final String TABLE_NAME_RADIOS = "tbl_radios";
    private static final String TABLE_NAME_CHANNELS = "tbl_tv_channels";
    private static final String TABLE_NAME_PAPERS = "tbl_papers";
    private static final String TABLE_NAME_RECORDINGS = "tbl_recordings";
    private static final String TABLE_NAME_NEWS_CATEGORIES = "tbl_news_cat";
    private static final String TABLE_NAME_TV_CATEGORIES = "tbl_tv_cat";

    /**
     * UriMatcher codes returned by match(). Only the first four are handled in getType.
     */
    private static final int TABLE_PAPERS = 1;
    private static final int TABLE_RADIOS = 2;
    private static final int TABLE_CHANNELS = 3;
    private static final int TABLE_RECORDINGS = 4;
    private static final int TABLE_NEWS_CATEGORIES = 66;
    private static final int TABLE_TV_CATEGORIES = 77;

    /**
     * Authority used both for URI matching and inside the MIME type strings below.
     */
    private final static String PROVIDER_NAME = "free.turkey.live.tv.tv.DataBaseProvider";
    private final static String TV_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + PROVIDER_NAME + "/" + TABLE_NAME_CHANNELS;
    private final static String PAPERS_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + PROVIDER_NAME + "/" + TABLE_NAME_PAPERS;
    private final static String RADIO_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + PROVIDER_NAME + "/" + TABLE_NAME_RADIOS;
    /**
     * Filled once in the static block. Unknown URIs map to NO_MATCH.
     */
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME_RADIOS, TABLE_RADIOS);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME_CHANNELS + "/*", TABLE_CHANNELS);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME_PAPERS + "/*", TABLE_PAPERS);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME_RECORDINGS + "/*", TABLE_RECORDINGS);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME_NEWS_CATEGORIES + "/*", TABLE_NEWS_CATEGORIES);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME_TV_CATEGORIES + "/*", TABLE_TV_CATEGORIES);
    }

}
