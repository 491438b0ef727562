/*
 * Holds one TV channel as parsed by Gson through the @SerializedName keys and passed between
 * Android components as a Parcelable. Its parcel form is the Category data written by the
 * superclass followed by fourteen channel fields, three ints and eleven strings. The Parcel
 * constructor reads them back in the same order. Most accessors return fields as they are, but
 * getYoutubeChannelId substitutes a fixed id when none was sent.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TvChannels extends Category implements Parcelable {

    @SerializedName("channel_id")
    public int mChannelId;
    @SerializedName("category")
    public int mCategory;
    @SerializedName("channel_hd_link")
    public String mHdLink;
    @SerializedName("channel_sd_link")
    public String mSdLink;
    @SerializedName("channel_large_icon")
    public String mLogo;
    @SerializedName("channel_name")
    public String mChannelName;
    /**
     * Filled from the JSON key channel_link. It is exposed through getYoutubeVideoLink and
     * setYoutubeVideoLink rather than through accessors named after the field.
     */
    @SerializedName("channel_link")
    public String mYoutubeVideoId;
    /**
     * Both timestamps arrive under the short keys ct and lt and are kept as unparsed strings.
     */
    @SerializedName("ct")
    public String createdAt;
    @SerializedName("lt")
    public String updatedAt;
    /**
     * Travels as an int in the parcel, between updatedAt and youtubeChannelId.
     */
    @SerializedName("player_type")
    public int playerType;
    @SerializedName("youtube_channel_id")
    public String youtubeChannelId;

    @SerializedName("programDetails")
    public String programDetails;

    @SerializedName("userAgent")
    public String userAgent;

    public String image;

    /**
     * Android uses this creator to rebuild a TvChannels from a parcel.
     */
    public static final Parcelable.Creator<TvChannels> CREATOR = new Parcelable.Creator<TvChannels>() {
        public TvChannels createFromParcel(Parcel in) {
            return new TvChannels(in);
        }

        public TvChannels[] newArray(int size) {
            return new TvChannels[size];
        }
    };

    /**
     * Lets Gson create the object before it sets the fields.
     */
    public TvChannels() {
    }

    public TvChannels(Parcel in) {
        // The superclass part comes first to mirror writeToParcel. image is read before userAgent
        // even though userAgent is declared first.
        super(in);
        this.mChannelId = in.readInt();
        this.mCategory = in.readInt();
        this.mHdLink = in.readString();
        this.mSdLink = in.readString();
        this.mLogo = in.readString();
        this.mChannelName = in.readString();
        this.mYoutubeVideoId = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.playerType = in.readInt();
        this.youtubeChannelId = in.readString();
        this.programDetails = in.readString();
        this.image = in.readString();
        this.userAgent = in.readString();
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public int getCategory() {
        return this.mCategory;
    }

    public int getChannelId() {
        return this.mChannelId;
    }

    public String getChannelName() {
        return this.mChannelName;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getHdLink() {
        return this.mHdLink;
    }

    public String getImage() {
        return this.image;
    }

    public String getLogo() {
        return this.mLogo;
    }

    public int getPlayerType() {
        return this.playerType;
    }

    public String getProgramDetails() {
        return this.programDetails;
    }

    public String getSdLink() {
        return this.mSdLink;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getYoutubeChannelId() {
        // Returns the stored id unless it is null or empty, in which case a fixed channel id is
        // returned. Callers therefore never get an empty value from this getter.
        return TextUtils.isEmpty(this.youtubeChannelId) ? "UCP0uG-mcMImgKnJz-VjJZmQ" : this.youtubeChannelId;
    }

    public String getYoutubeVideoLink() {
        return this.mYoutubeVideoId;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setHdLink(String link) {
        this.mHdLink = link;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setProgramDetails(String programDetails) {
        this.programDetails = programDetails;
    }

    public void setSdLink(String link) {
        this.mSdLink = link;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setYoutubeChannelId(String youtubeChannelId) {
        this.youtubeChannelId = youtubeChannelId;
    }

    public void setYoutubeVideoLink(String youtubeVideoId) {
        this.mYoutubeVideoId = youtubeVideoId;
    }

    /**
     * Writes the same fourteen fields in the constructor's order, ending with image and then
     * userAgent. Changing the order on one side only misreads every later field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.mChannelId);
        parcel.writeInt(this.mCategory);
        parcel.writeString(this.mHdLink);
        parcel.writeString(this.mSdLink);
        parcel.writeString(this.mLogo);
        parcel.writeString(this.mChannelName);
        parcel.writeString(this.mYoutubeVideoId);
        parcel.writeString(this.createdAt);
        parcel.writeString(this.updatedAt);
        parcel.writeInt(this.playerType);
        parcel.writeString(this.youtubeChannelId);
        parcel.writeString(this.programDetails);
        parcel.writeString(this.image);
        parcel.writeString(this.userAgent);
    }
}
