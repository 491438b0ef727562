/*
 * Newspaper entry that extends Category and maps paper_id, paper_name, feed_url and the other
 * snake_case JSON keys onto its fields. It parcels the Category block first through super, then
 * its own fields in a fixed order that differs from their declaration order.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

// accessors drop the "m" prefix of the paper fields (getPaperId, setFeedUrl, ...)
@Getter
@Setter
@Accessors(prefix = {"m", ""})
public class Papers extends Category implements Parcelable {


    @SerializedName("paper_id")
    public int mPaperId;
    @SerializedName("paper_name")
    public String mPaperName;
    @SerializedName("paper_category")
    public int mPaperCategory;
    @SerializedName("feed_url")
    public String mFeedUrl;
    @SerializedName("paper_logo")
    public String mLogo;
    @SerializedName("paper_web_url")
    public String mWebUrl;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;

    public Papers() {

    }


    // The order here is id, category, feed URL, logo, name, web URL, then the two time strings,
    // and it must stay identical to writeToParcel. super(in) must run first so that it consumes
    // the Category values.
    public Papers(Parcel in) {
        super(in);
        mPaperId = in.readInt();
        mPaperCategory = in.readInt();
        mFeedUrl = in.readString();
        mLogo = in.readString();
        mPaperName = in.readString();
        mWebUrl = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mPaperId);
        dest.writeInt(mPaperCategory);
        dest.writeString(mFeedUrl);
        dest.writeString(mLogo);
        dest.writeString(mPaperName);
        dest.writeString(mWebUrl);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    public static final Creator<Papers> CREATOR = new Creator<Papers>() {
        @Override
        public Papers createFromParcel(Parcel in) {
            return new Papers(in);
        }

        @Override
        public Papers[] newArray(int size) {
            return new Papers[size];
        }
    };
}
