/*
 * TV category that adds nothing to NewsCategory except its own Parcelable.Creator, so parcels
 * rebuild as TvCategory rather than as the parent type. The Parcel constructor, describeContents
 * and writeToParcel all delegate to the superclass.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TvCategory extends NewsCategory implements Parcelable {

    public static final Parcelable.Creator<TvCategory> CREATOR = new Parcelable.Creator<TvCategory>() {
        public TvCategory createFromParcel(Parcel in) {
            return new TvCategory(in);
        }

        public TvCategory[] newArray(int size) {
            return new TvCategory[size];
        }
    };

    public TvCategory() {
    }

    /**
     * Sets the inherited catId and catName directly.
     */
    public TvCategory(int catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    public TvCategory(Parcel in) {
        super(in);
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
