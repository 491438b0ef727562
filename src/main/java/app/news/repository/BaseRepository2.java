/*
 * Keeps shared persistence helpers for the paper, TV and radio data sources: a per-kind update
 * timestamp in the "MyPrefWiseBeta" preferences, recent and favourite rows written through the
 * content resolver, and a hasMore check against server settings. The runtime subclass, tested with
 * instanceof, picks the preference key, and the item kind picks the category code: -25 for papers,
 * -35 for TV channels, -15 for radios. hasMore stores the newer timestamp whenever it answers
 * true, so it reports each server change only once. getItems and getNewItems return null at this
 * level.
 */
package app.news.repository;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.List;

import app.prefs.PrefsStore;
import app.provider.contract.FavoriteContract;
import app.provider.contract.RecentContract;
import app.view.DataView;

import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.Recents;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;

public class BaseRepository2 extends BaseRepository implements DataView {

    public BaseRepository2(Context context) {
        this.context = context;
    }

    /**
     * The key depends on the runtime subclass. Any other subclass writes nothing, yet the method
     * still returns true. commit writes synchronously before returning.
     */
    public boolean saveUpdateTimestamp(long timestamp) {
        if(this instanceof PaperDataSource){
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong("paper_ut_v2", timestamp);
            editor.commit();
        }else if(this instanceof TvChannelRepository){
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong("tv_ut_v2", timestamp);
            editor.commit();
        }else if(this instanceof RadioDataSource){
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong("radio_ut_v2", timestamp);
            editor.commit();
        }
        return true;
    }

    public void saveRecent(Recents recent) {
        ContentValues values=new ContentValues();
        values.put("category_id",recent.getCategory());
        values.put("item_id",recent.getRecentItemId());
        values.put("updated_at",recent.getTime());
        // Any row for the same category and item is deleted before the insert. This leaves one row
        // per pair with updated_at refreshed, so reopening an item moves it to the top of the
        // newest-first recents list instead of adding a duplicate.
        String whereCondition="category_id="+recent.getCategory()+" AND item_id="+recent.getRecentItemId();
        context.getContentResolver().delete(RecentContract.RecentTable.CONTENT_URI,whereCondition,null);
        context.getContentResolver().insert(RecentContract.RecentTable.CONTENT_URI,values);
    }


    /**
     * Counts the favourite rows that match the item's category code and id. An item of none of the
     * three kinds is looked up as category -1 and item -1. Any matching row makes the item a
     * favourite.
     */
    public boolean isFavorite(Category category){
        int categoryId=-1;
        int id=-1;
        if (category instanceof Papers) {
            categoryId=-25;
            id=((Papers)category).getPaperId();
        }
        if (category instanceof TvChannels) {
            categoryId=-35;
            id=((TvChannels)category).getChannelId();
        }
        if (category instanceof Radios) {
            categoryId=-15;
            id=((Radios)category).getRadioId();
        }
        String whereCondition="item_id="+id+" AND category_id="+categoryId;
        Cursor cursor=context.getContentResolver().query(FavoriteContract.FavoriteTable.CONTENT_URI,null,whereCondition,null,null);
        int count=0;
        try{
            if(cursor!=null){
                count=cursor.getCount();
                cursor.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return count>0;
    }
    public void updateFavorite(Category category){
        int categoryId=-1;
        int id=-1;
        if (category instanceof Papers) {
            categoryId=-25;
            id=((Papers)category).getPaperId();
        }else if (category instanceof Radios) {
            categoryId=-15;
            id=((Radios)category).getRadioId();
        }else if (category instanceof TvChannels) {
            categoryId=-35;
            id=((TvChannels)category).getChannelId();
        }
        ContentValues values=new ContentValues();
        values.put("category_id",categoryId);
        values.put("item_id",id);
        values.put("updated_at",System.currentTimeMillis());
        // The existing row is always cleared first, and a new row is inserted only when getIsFav()
        // is 1. An isFav of 1 therefore leaves one freshly timestamped row, and any other value
        // removes the favourite.
        String whereCondition="category_id="+categoryId+" AND item_id="+id;
        context.getContentResolver().delete(FavoriteContract.FavoriteTable.CONTENT_URI,whereCondition,null);
        if(category.getIsFav()==1){
            context.getContentResolver().insert(FavoriteContract.FavoriteTable.CONTENT_URI,values);
        }
    }

    /**
     * A null settings row answers true. Otherwise the stored and server timestamps for this
     * subclass are compared. With a stored 1000 and a server 1500 the diff is 500, so 1500 is
     * saved and true returned; the next call finds a diff of 0 and returns false. A subclass
     * outside the three kinds compares -1 with -1 and gets false.
     */
    @Override
    public boolean hasMore() {
        SettingsDataSource dataSource=new SettingsDataSource(context);
        Settings settings=dataSource.getSettings();
        if(settings!=null){
            long oldTime=-1;
            long newTime=-1;
            PrefsStore store=new PrefsStore(context);
            if(this instanceof PaperDataSource){
                oldTime=store.getLong("paper_ut_v2");
                newTime=settings.getPaperUpdatedAt();
            }else if(this instanceof TvChannelRepository){
                oldTime=store.getLong("tv_ut_v2");
                newTime=settings.getTvUpdatedAt();
            }else if(this instanceof RadioDataSource){
                oldTime=store.getLong("radio_ut_v2");
                newTime=settings.getRadioUpdatedAt();
            }

            long diff=newTime-oldTime;
            if(diff>0){
                saveUpdateTimestamp(newTime);
                return true;
            }

            return false;
        }else{
            return true;
        }

    }

    /**
     * TvChannelRepository overrides both with real database queries.
     */
    @Override
    public List getItems() {
        return null;
    }

    @Override
    public List getNewItems() {
        return null;
    }

}
