/*
 * Holds one radio station as parsed by Gson through the @SerializedName keys and carries it
 * between Android components as a Parcelable. Its parcel form is the Category data written by the
 * superclass followed by eight station fields (one int, then seven strings), and the Parcel
 * constructor reads them back in that same order, so the two must change together. The getters and
 * setters only read and write the public fields.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Radios extends Category implements Parcelable {

    @SerializedName("radio_id")
    public int mRadioId;
    @SerializedName("radio_url")
    public String mLink;
    @SerializedName("radio_channel_icon")
    public String mLogo;
    @SerializedName("channel_name")
    public String mName;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("updatedAt")
    public String updatedAt;

    @SerializedName("programDetails")
    public String programDetails;

    public String image;

    /**
     * Android uses this creator to rebuild a Radios from a parcel. newArray only allocates an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<Radios> CREATOR = new Parcelable.Creator<Radios>() {
        public Radios createFromParcel(Parcel in) {
            return new Radios(in);
        }

        public Radios[] newArray(int size) {
            return new Radios[size];
        }
    };

    /**
     * Lets Gson create the object before it fills the fields.
     */
    public Radios() {
    }

    public Radios(Parcel in) {
        // Reads the superclass part first because writeToParcel writes it first. The reads below
        // then follow the write order field by field.
        super(in);
        this.mRadioId = in.readInt();
        this.mLink = in.readString();
        this.mLogo = in.readString();
        this.mName = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.programDetails = in.readString();
        this.image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return mLink;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getName() {
        return mName;
    }

    public String getProgramDetails() {
        return programDetails;
    }

    public int getRadioId() {
        return mRadioId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setProgramDetails(String programDetails) {
        this.programDetails = programDetails;
    }

    public void setRadioId(int radioId) {
        this.mRadioId = radioId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor. Otherwise
     * every later value lands in the wrong field.
     */
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.mRadioId);
        parcel.writeString(this.mLink);
        parcel.writeString(this.mLogo);
        parcel.writeString(this.mName);
        parcel.writeString(this.createdAt);
        parcel.writeString(this.updatedAt);
        parcel.writeString(this.programDetails);
        parcel.writeString(this.image);
    }
}
