/*
 * Holds app-wide configuration delivered as JSON and mapped by Gson through the @SerializedName
 * keys: ad settings, app update text and flags, and long values keyed per content type such as
 * news_cat_ut and radio_ut. Fields with initial values keep them when a key is missing, because
 * Gson creates the object through the implicit no-argument constructor. A few getters substitute
 * fallback text or clamp positions instead of returning the raw field. toString serializes the
 * whole object back to JSON.
 */
package talmevik.news.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    @Expose
    @SerializedName("_id")
    public int id;
    @Expose
    @SerializedName("language")
    public int language;

    /**
     * This default of 1, like the other initial values below, applies only when the JSON omits the
     * key. An explicit value from the server, including 0, overrides it.
     */
    @Expose
    @SerializedName("add_interval")
    public int adsInterval = 1;

    /*
     * switch for showing/hiding full screen ads
     **/
    @Expose
    @SerializedName("show_fullscreen_ad")
    public int fullScreenAdStatus = 1;

    @Expose
    @SerializedName("list_ad_pos1")
    public int listAdPosition1 = 6;

    @Expose
    @SerializedName("list_ad_pos2")
    public int listAdPosition2 = 24;


    @Expose
    @SerializedName("ad_provider")
    public int adProvider = 2;

    /**
     * Read through either getIsMyAdsEnabled or isMyAdsEnabled; both return this same field.
     */
    @Expose
    @SerializedName("is_my_add_enable")
    public boolean isMyAdsEnabled;
    @Expose
    @SerializedName("my_add_interval")
    public int myAdsInterval;
    @Expose
    @SerializedName("my_add_url")
    public String myAdsUrl;
    @Expose
    @SerializedName("my_add_image")
    public String myAdsImage;
    /**
     * The explicit 0 matches the int default; it stays 0 unless the key is present.
     */
    @Expose
    @SerializedName("copy_right_content_flag")
    public int copyRightContentFlag = 0;
    /**
     * Stays 12 when the JSON has no pagination_count key.
     */
    @Expose
    @SerializedName("pagination_count")
    public int paginationCount=12;

    @Expose
    @SerializedName("news_cat_ut")
    public long newsCatUpdateAt;
    @Expose
    @SerializedName("tv_ut")
    public long tvUpdatedAt;
    @Expose
    @SerializedName("youtube_key")
    public String youtubeKey;
    @Expose
    @SerializedName("radio_ut")
    public long radioUpdatedAt;
    @Expose
    @SerializedName("is_force_update")
    public int forceUpdate;
    @Expose
    @SerializedName("playstore_version_code")
    public int playStoreVersionCode;
    @Expose
    @SerializedName("is_play")
    public long isPlay;

    @Expose
    @SerializedName("tv_cat_ut")
    public long tvCatUpdatedAt;
    @Expose
    @SerializedName("update_title")
    public String appUpdateTitle;
    @Expose
    @SerializedName("whats_new")
    public String whatsNews;
    @Expose
    @SerializedName("ad_ids")
    public String placements;

    @Expose
    @SerializedName("is_play_message")
    public String playstoreChangeMsg;

    @Expose
    @SerializedName("play_url")
    public String playstoreUrl;

    @Expose
    @SerializedName("nt_home")
    public String newsTicker;

    /**
     * Default 27 stays in effect if the JSON has no dashboardFlag key. This key is camel case,
     * unlike the snake-case keys above.
     */
    @Expose
    @SerializedName("dashboardFlag")
    public int dashboardFlag = 27;

    @Expose
    @SerializedName("paper_ut")
    public long paperUpdatedAt;

    public int getAdProvider() {
        return this.adProvider;
    }

    public int getAdsInterval() {
        return this.adsInterval;
    }

    public String getAppUpdateTitle() {
        // Returns the built-in message when update_title is null or an empty string, so callers
        // always get text.
        return TextUtils.isEmpty(appUpdateTitle) ? "A new version of InstantNews application is available" : appUpdateTitle;
    }

    public int getCopyRightContentFlag() {
        return this.copyRightContentFlag;
    }

    public int getDashboardFlag() {
        return this.dashboardFlag;
    }

    public int getForceUpdate() {
        return this.forceUpdate;
    }

    public int getFullScreenAdStatus() {
        return this.fullScreenAdStatus;
    }

    public int getId() {
        return this.id;
    }

    public boolean getIsMyAdsEnabled() {
        return this.isMyAdsEnabled;
    }

    public long getIsPlay() {
        return this.isPlay;
    }

    public int getLanguage() {
        return this.language;
    }

    public int getListAdPosition1() {
        // Clamps small values: any value of 3 or less, such as a configured 2, yields 4. The
        // default 6 passes through unchanged.
        if (this.listAdPosition1 <= 3) {
            return 4;
        }
        return this.listAdPosition1;
    }

    public int getListAdPosition2() {
        // Any value up to 11 yields 20 rather than being raised to 12. For example, 10 gives 20,
        // and the default 24 stays 24.
        if (this.listAdPosition2 <= 11) {
            return 20;
        }
        return this.listAdPosition2;
    }

    public String getMyAdsImage() {
        return this.myAdsImage;
    }

    public int getMyAdsInterval() {
        return this.myAdsInterval;
    }

    public String getMyAdsUrl() {
        return this.myAdsUrl;
    }

    public long getNewsCatUpdateAt() {
        return this.newsCatUpdateAt;
    }

    public String getNewsTicker() {
        return this.newsTicker;
    }

    public int getPaginationCount() {
        return this.paginationCount;
    }

    public long getPaperUpdatedAt() {
        return this.paperUpdatedAt;
    }

    public String getPlacements() {
        return this.placements;
    }

    public int getPlayStoreVersionCode() {
        return this.playStoreVersionCode;
    }

    public String getPlaystoreChangeMsg() {
        return this.playstoreChangeMsg;
    }

    public String getPlaystoreUrl() {
        return this.playstoreUrl;
    }

    public long getRadioUpdatedAt() {
        return this.radioUpdatedAt;
    }

    public long getTvCatUpdatedAt() {
        return this.tvCatUpdatedAt;
    }

    public long getTvUpdatedAt() {
        return this.tvUpdatedAt;
    }

    public String getWhatsNews() {
        // Falls back to a fixed tilde-separated text when whats_new is null or empty.
        return TextUtils.isEmpty(this.whatsNews) ? "Bug Fix 1~Bug Fix2~Bug Fix 3" : this.whatsNews;
    }

    public String getYoutubeKey() {
        return this.youtubeKey;
    }

    public boolean isMyAdsEnabled() {
        return this.isMyAdsEnabled;
    }

    public void setCopyRightContentFlag(int copyRightContentFlag) {
        this.copyRightContentFlag = copyRightContentFlag;
    }

    public void setDashboardFlag(int dashboardFlag) {
        this.dashboardFlag = dashboardFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String toString() {
        // Builds a fresh default Gson on each call. A default Gson ignores @Expose and writes
        // every non-transient field under its @SerializedName key.
        return new Gson().toJson(this);
    }
}
