/*
 * Holds one customer ad read from the JSON keys _index, add_time, ad_image_url and
 * ad_image_click_link, with Lombok accessors. It is parcelled as two ints followed by two strings.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerAds implements Parcelable {

    @SerializedName("_index")
    public int id;

    @SerializedName("add_time")
    public int time;

    @SerializedName("ad_image_url")
    public String adsImageUrl;

    @SerializedName("ad_image_click_link")
    public String adLink;

    public CustomerAds() {

    }


    /**
     * Reads id, time, image URL and click link in the same order writeToParcel writes them;
     * changing one side alone misreads every value after the change.
     */
    public CustomerAds(Parcel in) {
        id = in.readInt();
        time = in.readInt();
        adsImageUrl = in.readString();
        adLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(time);
        dest.writeString(adsImageUrl);
        dest.writeString(adLink);
    }

    public static final Creator<CustomerAds> CREATOR = new Creator<CustomerAds>() {
        @Override
        public CustomerAds createFromParcel(Parcel in) {
            return new CustomerAds(in);
        }

        @Override
        public CustomerAds[] newArray(int size) {
            return new CustomerAds[size];
        }
    };
}
