/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper. onCreate builds eight
 * tables from SQL supplied by TableSchemas and sets ten preference values to 0, and onUpgrade
 * drops those same eight tables and calls onCreate again.
 */
package app.database;

import app.prefs.PrefsStore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	public static final String DATABASE_NAME="live_turkey.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing database is
     * opened, which here discards all rows in the eight tables.
     */
    public static final int DATABASE_VERSION = 6;

    /**
     * Kept so onCreate can build a PrefsStore.
     */
    public Context context=null;
	
    public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
    }
    
    @Override
    public void finalize() throws Throwable {
    	close();
    	super.finalize();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_PAPER));
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_RADIO));
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_TV_CHANNEL));
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_RECORDING));
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_RECENTS));
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_FAV));
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_NEWS_CAT));
		db.execSQL(TableSchemas.getInstance().getCreateTableSql(TableSchemas.TBL_NAME_TV_CAT));

        // onCreate runs for a new database and after every upgrade, so these ten values are reset
        // to 0 whenever the tables are rebuilt.
        PrefsStore prefsStore=new PrefsStore(context);
        prefsStore.putLong("paper_ut",0);
        prefsStore.putLong("paper_cat_ut",0);
        prefsStore.putLong("tv_ut",0);
        prefsStore.putLong("tv_cat_ut",0);
        prefsStore.putLong("radio_ut",0);

		prefsStore.putLong("paper_ut_v2",0);
		prefsStore.putLong("news_cat_ut_v2",0);
		prefsStore.putLong("tv_ut_v2",0);
		prefsStore.putLong("tv_cat_ut_v2",0);
		prefsStore.putLong("radio_ut_v2",0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade drops and recreates whatever oldVersion is, so no rows carry over; "if
		// exists" keeps a missing table from making the upgrade fail.
		db.execSQL("drop table if exists tbl_radios");
		db.execSQL("drop table if exists tbl_tv_channels");
		db.execSQL("drop table if exists tbl_papers");
		db.execSQL("drop table if exists tbl_recordings");
		db.execSQL("drop table if exists tbl_recents");
		db.execSQL("drop table if exists tbl_fav");
		db.execSQL("drop table if exists tbl_news_cat");
		db.execSQL("drop table if exists tbl_tv_cat");

		onCreate(db);
	}
}
