/*
 * Loads TV categories and channels from the server with Retrofit, stores them through the content
 * resolver, and reads them back for TvView listeners. Each server call first checks the network
 * and reports onError when there is none. Otherwise it asks the listener to show loading, and its
 * callbacks clear the static isSyncing flag and report either data or a ResultStatus. Reads hide
 * rows with diasble set, except that channel reads show them once the stored admin_count reaches
 * 10. Channel category -3 lists recent channels and -2 lists favourites; both are joined on
 * category code -35, newest first.
 */
package app.news.repository;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import free.turkey.live.tv.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.prefs.PrefsStore;
import app.provider.contract.TvCategoryContract;
import app.provider.contract.TvChannelContract;
import app.state.ResultStatus;
import app.view.TvView;

import app.network.NetworkUtils;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.ChannelLinkUpdateRequestModel;
import talmevik.news.model.ChannelLinkUpdateResponseModel;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvCategoryApiResponse;
import talmevik.news.model.TvChannels;
import talmevik.news.storage.contentprovider.AppContentProvider;

public class TvChannelRepository extends BaseRepository2 implements TvView {

    /**
     * Static, so every instance shares one flag. It is set true once a request is enqueued and set
     * false in either callback of that request; isSyncing() returns it.
     */
    public static boolean isSyncing = false;
    public int tabPosition=0;

    /**
     * Sends the channel's id, link and disable status to the server. When
     * NetworkUtils.isNetworkAvailable(context) is false, nothing is sent and the listener gets the network-failure string.
     */
    public void updateChannelLink(TvChannels channel, final TvChannelsListener listener) {
        if(NetworkUtils.isNetworkAvailable(context)){
            ApiInterface apiInterface = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
            ChannelLinkUpdateRequestModel requestModel;
            // A null channel is sent as a null request body. The callbacks then receive that same
            // null channel.
            if (channel == null) {
                requestModel = null;
            } else {
                requestModel = new ChannelLinkUpdateRequestModel();
                requestModel.channelId = channel.getChannelId();
                requestModel.channelLink = channel.getYoutubeVideoLink();
                requestModel.disable = channel.getDisableStatus();
            }
            apiInterface.updateTvChannelOld(requestModel).enqueue(new Callback<ChannelLinkUpdateResponseModel>() {
                @Override
                public void onResponse(Call<ChannelLinkUpdateResponseModel> call, Response<ChannelLinkUpdateResponseModel> response) {
                    // Cleared before the result is checked, so the flag drops even when the
                    // listener is null or the result is a failure.
                    isSyncing = false;
                    ChannelLinkUpdateResponseModel body = response.body();
                    // Only code 1 from toResult counts as success. Any other result goes to
                    // onChannelFailed along with the channel.
                    ResultStatus results = toResult(body, listener);
                    if(results.code==1){
                        if(listener!=null){
                            // The local row is rewritten only on success and only when a listener
                            // is present. In every other case the database keeps the old link.
                            saveChannel(channel);
                            listener.onChannelLoaded(channel);
                        }
                    }else{
                        if (listener != null) {
                            listener.onChannelFailed(channel, results);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChannelLinkUpdateResponseModel> call, Throwable t) {
                    isSyncing = false;
                    if (listener != null) {
                        // A transport failure reports code -102 through onResult, not
                        // onChannelFailed, so listeners must handle both paths.
                        ResultStatus result=new ResultStatus();
                        result.code=-102;
                        result.message="Invalid response";
                        listener.onResult(result);
                    }
                }
            });
            isSyncing=true;
            if (listener != null) {
                listener.showLoading();
            }
        }else{
            if(listener!=null){
                listener.onError(context.getString(R.string.err_networkFailure));
            }
        }

    }

    /**
     * Overrides the base check by reading tv_ut_v2 directly from "MyPrefWiseBeta". A stored 0,
     * which is also the default when nothing has been saved, is read as -1. A server time of 0
     * therefore still counts as newer: 0 minus -1 is 1, so 0 is saved and true returned, and every
     * later call repeats this. A failed read uses 0. A server 1500 against a stored 1000 saves
     * 1500 and returns true; an equal or older server time returns false.
     */
    @Override
    public boolean hasMore() {
        Settings settings = new SettingsDataSource(this.context).getSettings();
        if (settings == null) {
            return true;
        }
        Context context = this.context;
        SharedPreferences preferences = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        long appTime;
        try {
            appTime = preferences.getLong("tv_ut_v2", 0L);
            if (appTime == 0L) {
                appTime = -1L;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            appTime = 0L;
        }
        long tvUpdatedAt = settings.getTvUpdatedAt();
        if (tvUpdatedAt - appTime > 0L) {
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong("tv_ut_v2", tvUpdatedAt);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * Compares admin_count from PrefsStore with 10: a count of 9 gives false, and 10 or more gives
     * true. A true result lifts the diasble=0 filter from every channel read in this class.
     */
    public boolean isAdminLimitReached() {
        return new PrefsStore(context).getInt("admin_count") >= 10;
    }

    public TvChannelRepository(Context context) {
        super(context);
    }

    /**
     * Lists recently watched TV channels: rows of tbl_tv_channels that have a recents row under
     * category code -35, newest recents first. The rows come from a raw query and are mapped by
     * toChannelList.
     */
    @Override
    public List getItems() {
        String query="SELECT * FROM tbl_tv_channels a JOIN tbl_recents b ON a.ch_id=b.item_id AND b.category_id=-35";
        if(!isAdminLimitReached()){
            // The disabled filter joins the JOIN condition rather than a WHERE clause. For this
            // inner join the effect is the same, and disabled channels drop out of the result.
            query+=" AND a.diasble=0";
        }
        query+=" ORDER BY b.updated_at DESC";
        AppContentProvider provider=new AppContentProvider(context);
        Cursor cursor=provider.queryRaw(query,null);
        return toChannelList(cursor);
    }
    /**
     * Maps every cursor row to a TvChannels and closes the cursor. A null or empty cursor gives an
     * empty list. Columns are looked up by name, so the cursor must contain every column read
     * below.
     */
    public final List<TvChannels> toChannelList(Cursor cursor){
        List<TvChannels> list=new ArrayList<TvChannels>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // moveToFirst followed by the do-while visits each row once. The count check above
                // keeps the loop from reading an empty cursor.
                cursor.moveToFirst();

                do {
                    int channelId = cursor.getInt(cursor.getColumnIndex("ch_id"));
                    int category = cursor.getInt(cursor.getColumnIndex("category_id"));
                    int disable = cursor.getInt(cursor.getColumnIndex("diasble"));
                    String name=cursor.getString(cursor.getColumnIndex("name"));
                    String hdLink=cursor.getString(cursor.getColumnIndex("hd_link"));
                    String videoLink=cursor.getString(cursor.getColumnIndex("u_link"));
                    String sdLink=cursor.getString(cursor.getColumnIndex("sd_link"));
                    String youTubeChannelId=cursor.getString(cursor.getColumnIndex("u_id"));
                    String logo=cursor.getString(cursor.getColumnIndex("l_icon"));
                    String createdAt=cursor.getString(cursor.getColumnIndex("created_at"));
                    String updatedAt=cursor.getString(cursor.getColumnIndex("updated_at"));
                    String userAgent=cursor.getString(cursor.getColumnIndex("p_ua"));

                    TvChannels channel = new TvChannels();
                    int playerType=cursor.getInt(cursor.getColumnIndex("p_type"));
                    //Cursor attributes
                    fromCursor(cursor,channel);
                    channel.setChannelId(channelId);
                    channel.setCategory(category);
                    channel.setHdLink(hdLink);
                    channel.setSdLink(sdLink);
                    channel.setPlayerType(playerType);
                    channel.setYoutubeVideoLink(videoLink);
                    channel.setYoutubeChannelId(youTubeChannelId);
                    channel.setLogo(logo);
                    channel.setChannelName(name);
                    channel.setCreatedAt(createdAt);
                    channel.setUpdatedAt(updatedAt);
                    channel.setDisableStatus(disable);
                    channel.setUserAgent(userAgent);

                    list.add(channel);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        return list;
    }

    /**
     * Success is toResult code 1. A null body reports -101 and a transport failure -102, both
     * through onResult.
     */
    public void fetchCategories(final TvCategoriesListener listener) {
        if(NetworkUtils.isNetworkAvailable(context)){
            ApiInterface apiInterface = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
            Call<TvCategoryApiResponse> call=apiInterface.fetchTvCategory();
            call.enqueue(new Callback<TvCategoryApiResponse>() {
                @Override
                public void onResponse(Call<TvCategoryApiResponse> call, Response<TvCategoryApiResponse> response) {
                    isSyncing = false;
                    TvCategoryApiResponse body = response.body();
                    ResultStatus results = toResult(body, listener);
                    if(results.code==1){
                        if (body != null) {
                            List<TvCategory> data=body.getData();
                            // With code 1, the only success report is onCategoriesLoaded, sent
                            // from saveCategories. An empty data list therefore leaves the
                            // listener with no result call after showListLoading.
                            saveCategories(data,listener);
                        }else{
                            results=new ResultStatus();
                            results.code=-101;
                            results.message="Invalid response";
                            if (listener != null) {
                                listener.onResult(results);
                            }
                        }
                    }else{
                        if (listener != null) {
                            listener.onResult(results);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TvCategoryApiResponse> call, Throwable t) {
                    isSyncing = false;
                    if (listener != null) {
                        ResultStatus result=new ResultStatus();
                        result.code=-102;
                        result.message="Invalid response";
                        listener.onResult(result);
                    }
                }
            });
            isSyncing=true;
            if (listener != null) {
                listener.showListLoading();
            }
        }else{
            if(listener!=null){
                listener.onError(context.getString(R.string.err_networkFailure));
            }
        }

    }
    /**
     * Upserts each category by category_id, each on its own thread. The listener gets the server's
     * enabled categories at once, before those writes finish, so a database read right after may
     * miss them. A
     * null or empty list writes nothing and calls no listener.
     */
    public final void saveCategories(List<TvCategory> items,final TvCategoriesListener listener){
        if (items != null && items.size() > 0) {
            // Each item gets its own thread, so the writes can finish in any order. The loop
            // variable is final, which lets each Runnable keep its own item.
            for (final NewsCategory item : items) {
                if (item != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContentValues values=new ContentValues();
                            values.put("category_id",item.getCatId());
                            values.put("name",item.getCatName());
                            values.put("diasble",item.getDisableStatus());
                            values.put("updated_at",item.getUpdatedAt());
                            values.put("created_at",item.getCreatedAt());
                            // Upserts the category: counts the rows with this category_id, updates
                            // them if any exist, and inserts a new row otherwise.
                            String whereCondition="category_id="+item.getCatId();
                            Cursor cursor=context.getContentResolver().query(TvCategoryContract.TvCategoryTable.CONTENT_URI,null,whereCondition,null,null);
                            int count=0;
                            if(cursor!=null){
                                count=cursor.getCount();
                                cursor.close();
                            }
                            if(count>0){
                                context.getContentResolver().update(TvCategoryContract.TvCategoryTable.CONTENT_URI,values,whereCondition,null);
                            }else{
                                context.getContentResolver().insert(TvCategoryContract.TvCategoryTable.CONTENT_URI,values);
                            }
                        }
                    }).start();
                }
            }
            if(listener!=null){
                // Shown as loadCategoriesFromDb reads them: without the disabled ones.
                List<TvCategory> enabled=new ArrayList<>();
                for (TvCategory item : items) {
                    if (item != null && item.getDisableStatus() == 0) {
                        enabled.add(item);
                    }
                }
                listener.onCategoriesLoaded(enabled);
            }
        }
    }
    /**
     * Queries only rows with diasble=0, in ascending category_id order, and passes the mapped list
     * (possibly empty) to onCategoriesLoaded. The disable status is not set on the items, because
     * every returned row has it at 0.
     */
    public void loadCategoriesFromDb(final TvCategoriesListener listener){
        String whereCondition="diasble=0";
        Cursor cursor=context.getContentResolver().query(TvCategoryContract.TvCategoryTable.CONTENT_URI,null,whereCondition,null,"category_id ASC");
        if(listener!=null){
            List categories=new ArrayList<NewsCategory>();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex("category_id"));
                        String name=cursor.getString(cursor.getColumnIndex("name"));
                        String createdAt=cursor.getString(cursor.getColumnIndex("created_at"));
                        String updatedAt=cursor.getString(cursor.getColumnIndex("updated_at"));
                        TvCategory item=new TvCategory();
                        item.setCreatedAt(createdAt);
                        item.setUpdatedAt(updatedAt);
                        item.setCatId(id);
                        item.setCatName(name);

                        categories.add(item);
                    } while (cursor.moveToNext());

                }
                cursor.close();
            }
            listener.onCategoriesLoaded(categories);
        }
    }

    /**
     * Serves channels from the local database only. A null category becomes id -1, which drops the
     * category filter. Ids -3 and -2 go to the recents and favourites queries instead.
     */
    public void fetchChannels(TvCategory category,TvCategoriesListener listener) {
        int categoryId=-1;
        if (category != null) {
            categoryId=(int)category.getCatId();
        }
        // -3: recently watched channels
        if(categoryId==-3){
            if(listener!=null){
                listener.onChannelsLoaded(getItems());
            }
            return;
        }
        // -2: favourite channels
        if(categoryId==-2){
            if(listener!=null){
                listener.onChannelsLoaded(getNewItems());
            }
            return;
        }

        // Builds the selection from up to two parts. With the admin limit not reached and category
        // 5, it is "diasble=0 AND category_id=5". With the limit reached, it is "category_id=5".
        // With the limit reached and no category, it stays empty.
        String whereCondition="";
        if(!isAdminLimitReached()){
            whereCondition="diasble=0";
        }
        if (categoryId != -1) {
            if (!TextUtils.isEmpty(whereCondition)) {
                whereCondition += " AND ";
            }
            whereCondition +="category_id="+categoryId;
        }
        // Sorted by the sort column ascending, the same order loadChannelsFromDb uses.
        Cursor cursor = context.getContentResolver().query(TvChannelContract.TvChannelTable.CONTENT_URI,
                null,
                whereCondition,
                null,
                "sort ASC");
        if (listener != null) {
            listener.onChannelsLoaded(toChannelList(cursor));
        }
    }
    /**
     * Upserts one channel keyed by ch_id: counts the matching rows, then updates them or inserts a
     * new row. A null channel is ignored.
     */
    public final void saveChannel(TvChannels channel){
        if (channel != null) {
            ContentValues values=new ContentValues();
            values.put("ch_id",channel.getChannelId());
            values.put("category_id",channel.getCategory());
            values.put("hd_link",channel.getHdLink());
            values.put("sd_link",channel.getSdLink());
            values.put("name",channel.getChannelName());
            values.put("u_link",channel.getYoutubeVideoLink());
            values.put("u_id",channel.getYoutubeChannelId());
            values.put("l_icon",channel.getLogo());
            values.put("created_at",channel.getCreatedAt());
            values.put("updated_at",channel.getUpdatedAt());
            values.put("p_type",channel.getPlayerType());
            values.put("p_ua",channel.getUserAgent());
            // Runs after the explicit puts. ContentValues.put replaces an earlier value for the
            // same key, so any key this call also writes takes its value from here.
            toContentValues(channel,values);
            String whereCondition = "ch_id=" + channel.getChannelId();
            Cursor cursor = context.getContentResolver().query(TvChannelContract.TvChannelTable.CONTENT_URI, null, whereCondition, null, null);

            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            if (count > 0) {
                context.getContentResolver().update(TvChannelContract.TvChannelTable.CONTENT_URI, values, whereCondition, null);

            } else {
                context.getContentResolver().insert(TvChannelContract.TvChannelTable.CONTENT_URI, values);

            }
        }
    }
    /**
     * Lists favourite TV channels: channels with a tbl_fav row under category code -35, the code
     * updateFavorite writes for TvChannels. The most recently marked appear first.
     */
    @Override
    public List getNewItems() {
        String query="SELECT * FROM tbl_tv_channels a JOIN tbl_fav b ON a.ch_id=b.item_id AND b.category_id=-35";
        if(!isAdminLimitReached()){
            query+=" AND a.diasble=0";
        }
        query+=" ORDER BY b.updated_at DESC";
        AppContentProvider provider=new AppContentProvider(context);
        Cursor cursor=provider.queryRaw(query,null);
        return toChannelList(cursor);
    }
    /**
     * Saves the channels one after another on a single background thread, then reloads from the
     * database on that same thread, so onChannelsLoaded is called off the calling thread. A null
     * or empty list starts no thread and calls no listener method.
     */
    public void saveChannelsAsync(final List<TvChannels> channels, final TvCategoriesListener listener){
        if(channels!=null&&channels.size()>0){
            new Thread(new Runnable(){
                @Override
                public void run(){
                    for(int i=0;i<channels.size();i++){
                        TvChannels item=channels.get(i);
                        saveChannel(item);
                    }
                    // Runs after the last save in the same thread, so the reload sees every
                    // channel written above.
                    loadChannelsFromDb(listener);
                }
            }).start();
        }

    }
    /**
     * Downloads all channels and saves them through saveChannelsAsync, which ends in
     * onChannelsLoaded. Unlike fetchCategories, every failure here goes to onCategoriesFailed:
     * toResult's code for a non-1 result, -101 for a null body, and -102 for a transport failure.
     */
    public void fetchChannelsFromServer(final TvCategoriesListener listener) {
        if(NetworkUtils.isNetworkAvailable(context)){
            ApiInterface apiInterface = ApiClient.getDefaultRetrofit().create(ApiInterface.class);
            Call<ApiResponse<TvChannels>> call=apiInterface.fetchChannelsOld("0");
            call.enqueue(new Callback<ApiResponse<TvChannels>>() {
                @Override
                public void onResponse(Call<ApiResponse<TvChannels>> call, Response<ApiResponse<TvChannels>> response) {
                    isSyncing = false;
                    ApiResponse<TvChannels> body = response.body();
                    ResultStatus results = toResult(body, listener);
                    if(results.code==1){
                        if (body != null) {
                            List<TvChannels> data=body.getData();
                            saveChannelsAsync(data,listener);
                        }else{
                            results=new ResultStatus();
                            results.code=-101;
                            results.message="Invalid response";
                            if (listener != null) {
                                listener.onCategoriesFailed(results);
                            }
                        }
                    }else{
                        if (listener != null) {
                            listener.onCategoriesFailed(results);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<TvChannels>> call, Throwable t) {
                    isSyncing = false;
                    if (listener != null) {
                        ResultStatus result=new ResultStatus();
                        result.code=-102;
                        result.message="Invalid response";
                        listener.onCategoriesFailed(result);
                    }
                }
            });
            if(listener!=null){
                listener.showListLoading();
            }
            isSyncing=true;
        }else{
            if(listener!=null){
                listener.onError(context.getString(R.string.err_networkFailure));
            }
        }

    }
    /**
     * Once the admin limit is reached, the selection is null, so no diasble filter applies and
     * disabled channels are listed too.
     */
    public void loadChannelsFromDb(final TvCategoriesListener listener) {
        String whereCondition=null;
        if(!isAdminLimitReached()){
            whereCondition="diasble=0";
        }
        Cursor cursor=context.getContentResolver().query(TvChannelContract.TvChannelTable.CONTENT_URI,null,whereCondition,null,"sort ASC");
        if(listener!=null){
            listener.onChannelsLoaded(toChannelList(cursor));
        }

    }
    /**
     * Reads the static flag, so it reflects requests made through any instance.
     */
    public boolean isSyncing(){
        return isSyncing;
    }

}
