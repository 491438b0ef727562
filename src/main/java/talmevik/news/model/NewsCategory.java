/*
 * News category as returned by category/read, mapping the JSON keys id, disable, category,
 * created_time and updated_time onto its fields, with Lombok accessors. Unlike Category, it has no
 * sentinel ids and no sort fields, and it parcels its five fields in declaration order.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NewsCategory implements Parcelable {

    @SerializedName("id")
    public long catId;

    @SerializedName("disable")
    public int disableStatus;

    @SerializedName("category")
    public String catName;

    @SerializedName("created_time")
    public String createdAt;

    @SerializedName("updated_time")
    public String updatedAt;

    public NewsCategory() {

    }


    /**
     * Read order must match writeToParcel: catId as a long, then disableStatus, catName, createdAt
     * and updatedAt.
     */
    public NewsCategory(Parcel in) {
        catId = in.readLong();
        disableStatus = in.readInt();
        catName = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(catId);
        dest.writeInt(disableStatus);
        dest.writeString(catName);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel in) {
            return new NewsCategory(in);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };
}
