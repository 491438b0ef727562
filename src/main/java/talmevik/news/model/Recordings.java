/*
 * Describes a saved recording, with its file path, the channel it came from and a timestamp, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the seven fields in one fixed order. That order differs from the declaration order; only
 * the match between the two methods matters.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recordings implements Parcelable {

    public int id;
    public String path, channelName, channelLink, logo, title;
    /**
     * Written to and read from the parcel as a long, between logo and channelLink.
     */
    public long timStamp;

    public static final Parcelable.Creator<Recordings> CREATOR = new Parcelable.Creator<Recordings>() {
        public Recordings createFromParcel(Parcel in) {
            return new Recordings(in);
        }

        public Recordings[] newArray(int size) {
            return new Recordings[size];
        }
    };

    public Recordings() {
    }

    /**
     * Reads id, title, path, channelName, logo, timStamp, then channelLink. There is no superclass
     * part to read first.
     */
    public Recordings(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.path = in.readString();
        this.channelName = in.readString();
        this.logo = in.readString();
        this.timStamp = in.readLong();
        this.channelLink = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getChannelLink() {
        return this.channelLink;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public int getId() {
        return this.id;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getPath() {
        return this.path;
    }

    public long getTimStamp() {
        return this.timStamp;
    }

    public String getTitle() {
        return this.title;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimStamp(long timStamp) {
        this.timStamp = timStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Must keep exactly the order the Parcel constructor reads. Inserting a field on one side and
     * not the other shifts every value that follows it.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.path);
        parcel.writeString(this.channelName);
        parcel.writeString(this.logo);
        parcel.writeLong(this.timStamp);
        parcel.writeString(this.channelLink);
    }
}
