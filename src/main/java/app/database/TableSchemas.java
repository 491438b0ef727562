/*
 * Holds the table names and builds a CREATE TABLE statement for each, which
 * DatabaseHelper.onCreate runs. getCreateTableSql trims the name, throws AppException when it is
 * null or blank, and matches it against the name constants. A non-blank name that matches none of
 * them gives an empty string. A single shared object is created lazily by getInstance under a
 * lock.
 */
package app.database;

import app.error.AppException;
import app.model.marker.ModelMarker;

public class TableSchemas implements ModelMarker{
    public final String tag=TableSchemas.class.getSimpleName();
    public static final String TBL_NAME_TV_CHANNEL="tbl_tv_channels";
    public static final String TBL_NAME_RADIO="tbl_radios";
    public static final String TBL_NAME_PAPER="tbl_papers";
    public static final String TBL_NAME_RECORDING="tbl_recordings";
  public static final String TBL_NAME_RECENTS="tbl_recents";
  public static final String TBL_NAME_FAV="tbl_fav";
  public static final String TBL_NAME_NEWS_CAT="tbl_news_cat";
  public static final String TBL_NAME_TV_CAT="tbl_tv_cat";

  public static final String TBL_NAME_NEWS="tbl_news";

  /**
   * Created once by getInstance and returned on every later call.
   */
  public static TableSchemas instance;
  /**
   * Monitor for the creation step in getInstance.
   */
  public static final Object lock=new Object();

  /**
   * Matching uses the trimmed name, so " tbl_radios " returns the radio schema, while null, "" and
   * "   " throw AppException.
   */
  public String getCreateTableSql(String tableName){
        if(tableName==null || tableName.trim().length()==0){
            throw new AppException("Invalid table name.");
        }

        // A switch on a String compares with equals, so case matters: "TBL_RADIOS" reaches the
        // default.
        switch(tableName.trim()){
            case TBL_NAME_PAPER:{
                // As in every table here, _id is the autoincrement key and other columns default
                // to '' for TEXT or 0 for INTEGER, so an insert that omits a column stores those
                // values rather than NULL.
                return "CREATE TABLE " +TBL_NAME_PAPER+
                		"("+
                                "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                                "p_id INTEGER DEFAULT 0,"+
                                "category_id TEXT DEFAULT '',"+
                                "name TEXT DEFAULT '',"+
                                "web_url TEXT DEFAULT '',"+
                                "feed_url TEXT DEFAULT '',"+
                                "icon TEXT DEFAULT '',"+
                                "updated_at TEXT DEFAULT '',"+
                                "created_at TEXT DEFAULT '',"+
                                "is_fav INTEGER DEFAULT 0,"+
                                "is_new INTEGER DEFAULT 0,"+
                                "sort INTEGER DEFAULT 0,"+
                                "local_name TEXT DEFAULT '',"+
                                "diasble INTEGER DEFAULT 0,"+
                                 "is_live INTEGER DEFAULT 0,"+
                                 "popularity INTEGER DEFAULT 0"+
                        ")";
        }

        // Same layout as the paper table, with r_id and a single link column in place of p_id,
        // web_url and feed_url.
        case TBL_NAME_RADIO:{
            return "CREATE TABLE " +TBL_NAME_RADIO+
                    "("+
                    "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                    "r_id INTEGER DEFAULT 0,"+
                    "category_id TEXT DEFAULT '',"+
                    "name TEXT DEFAULT '',"+
                    "link TEXT DEFAULT '',"+
                    "icon TEXT DEFAULT '',"+
                    "updated_at TEXT DEFAULT '',"+
                    "created_at TEXT DEFAULT '',"+
                    "is_fav INTEGER DEFAULT 0,"+
                    "is_new INTEGER DEFAULT 0,"+
                    "sort INTEGER DEFAULT 0,"+
                    "local_name TEXT DEFAULT '',"+
                    "diasble INTEGER DEFAULT 0,"+
                     "is_live INTEGER DEFAULT 0,"+
                    "popularity INTEGER DEFAULT 0"+
                    ")";
        }

        // CategoryFilter filters this table on category_id and diasble and orders by sort. Since
        // category_id is TEXT, a filter like category_id=3 compares against the text '3', because
        // SQLite applies the column's TEXT affinity to the numeric literal.
        case TBL_NAME_TV_CHANNEL:{
            return "CREATE TABLE " +TBL_NAME_TV_CHANNEL+
                    "("+
                    "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                    "ch_id INTEGER DEFAULT 0,"+
                    "category_id TEXT DEFAULT '',"+
                    "name TEXT DEFAULT '',"+
                    "hd_link TEXT DEFAULT '',"+
                    "u_link TEXT DEFAULT '',"+
                    "u_id TEXT DEFAULT '',"+
                    "sd_link TEXT DEFAULT '',"+
                    "l_icon TEXT DEFAULT '',"+
                    "s_icon TEXT DEFAULT '',"+
                    "p_type TEXT DEFAULT '',"+
                    "p_ua TEXT DEFAULT '',"+
                    "created_at TEXT DEFAULT '',"+
                    "updated_at TEXT DEFAULT '',"+
                    "is_fav INTEGER DEFAULT 0,"+
                    "is_new INTEGER DEFAULT 0,"+
                    "sort INTEGER DEFAULT 0,"+
                    "local_name TEXT DEFAULT '',"+
                    "diasble INTEGER DEFAULT 0,"+
                    "is_live INTEGER DEFAULT 0,"+
                    "popularity INTEGER DEFAULT 0"+
                    ")";
        }

        // Unlike the catalogue tables it has no is_fav, sort or popularity columns; each row holds
        // channel details, a title, a time_stamp and a path.
        case TBL_NAME_RECORDING:{
            return "CREATE TABLE " +TBL_NAME_RECORDING+
                    "("+
                    "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                    "p_id INTEGER DEFAULT 0,"+
                    "channel_logo TEXT DEFAULT '',"+
                    "channel_name TEXT DEFAULT '',"+
                    "web_url TEXT DEFAULT '',"+
                    "title TEXT DEFAULT '',"+
                    "time_stamp TEXT DEFAULT '',"+
                    "path TEXT DEFAULT ''"+
                    ")";
        }

        // Shares its layout with the fav table apart from the rec_id column.
        case TBL_NAME_RECENTS:{
            return "CREATE TABLE " +TBL_NAME_RECENTS+
                    "("+
                    "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                    "rec_id INTEGER DEFAULT 0,"+
                    "category_id TEXT DEFAULT '',"+
                    "item_id TEXT DEFAULT '',"+
                    "updated_at TEXT DEFAULT '',"+
                    "created_at TEXT DEFAULT ''"+
                    ")";
        }

        // Same columns as the recents table, with fav_id in place of rec_id.
        case TBL_NAME_FAV:{
            return "CREATE TABLE " +TBL_NAME_FAV+
                    "("+
                    "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                    "fav_id INTEGER DEFAULT 0,"+
                    "category_id TEXT DEFAULT '',"+
                    "item_id TEXT DEFAULT '',"+
                    "updated_at TEXT DEFAULT '',"+
                    "created_at TEXT DEFAULT ''"+
                    ")";
        }

          // Here category_id is INTEGER rather than TEXT as in the other tables, and links is one
          // TEXT column.
          case TBL_NAME_NEWS:{
              return "CREATE TABLE " +TBL_NAME_NEWS+
                      "("+
                      "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                      "news_id TEXT DEFAULT '',"+
                      "category_id INTEGER DEFAULT 0,"+
                      "name TEXT DEFAULT '',"+
                      "title TEXT DEFAULT '',"+
                      "updated_at TEXT DEFAULT '',"+
                      "links TEXT DEFAULT '',"+
                      "image TEXT DEFAULT ''"+
                      ")";
          }

          // Same columns as the TV category table; only the table name differs.
          case TBL_NAME_NEWS_CAT:{
              return "CREATE TABLE " +TBL_NAME_NEWS_CAT+
                      "("+
                      "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                      "row_id INTEGER DEFAULT 0,"+
                      "category_id TEXT DEFAULT '',"+
                      "name TEXT DEFAULT '',"+
                      "updated_at TEXT DEFAULT '',"+
                      "created_at TEXT DEFAULT '',"+
                      "disable TEXT DEFAULT '',"+
                      "is_fav INTEGER DEFAULT 0,"+
                      "is_new INTEGER DEFAULT 0,"+
                      "sort INTEGER DEFAULT 0,"+
                      "local_name TEXT DEFAULT '',"+
                      "diasble INTEGER DEFAULT 0,"+
                      "is_live INTEGER DEFAULT 0,"+
                      "popularity INTEGER DEFAULT 0"+
                      ")";
          }

            // Same layout as the news category table.
            case TBL_NAME_TV_CAT:{
                return "CREATE TABLE " +TBL_NAME_TV_CAT+
                        "("+
                        "_id INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT,"+
                        "row_id INTEGER DEFAULT 0,"+
                        "category_id TEXT DEFAULT '',"+
                        "name TEXT DEFAULT '',"+
                        "updated_at TEXT DEFAULT '',"+
                        "created_at TEXT DEFAULT '',"+
                        "disable TEXT DEFAULT '',"+
                        "is_fav INTEGER DEFAULT 0,"+
                        "is_new INTEGER DEFAULT 0,"+
                        "sort INTEGER DEFAULT 0,"+
                        "local_name TEXT DEFAULT '',"+
                        "diasble INTEGER DEFAULT 0,"+
                        "is_live INTEGER DEFAULT 0,"+
                        "popularity INTEGER DEFAULT 0"+
                        ")";
            }

            // An unknown non-blank name returns an empty string instead of throwing.
            default:{
                return "";
            }
        }
    }

    /**
     * Double-checked creation: the outer check skips the lock once the object exists, and the
     * inner check keeps two threads that both saw null from each creating one.
     */
    public static TableSchemas getInstance(){
        if(instance==null){
            synchronized (lock){
                if(instance==null){
                    instance=new TableSchemas();
                }
            }
        }
        return instance;
    }

}
