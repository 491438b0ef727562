/*
 * Holds one link entry of a News item as five strings with Lombok accessors; News parcels its list
 * of these through this CREATOR.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NewsLink implements Parcelable {

    public String paper;
    public String link;
    public String image;
    public String title;
    public String logo;

    /**
     * Reads paper, link, image, title and logo, the same order writeToParcel uses.
     */
    public NewsLink(Parcel in) {
        paper = in.readString();
        link = in.readString();
        image = in.readString();
        title = in.readString();
        logo = in.readString();
    }

    /**
     * Sets only paper and link, leaving image, title and logo null; the class has no no-arg
     * constructor.
     */
    public NewsLink(String paper, String link) {
        this.paper = paper;
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paper);
        dest.writeString(link);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(logo);
    }

    public static final Creator<NewsLink> CREATOR = new Creator<NewsLink>() {
        @Override
        public NewsLink createFromParcel(Parcel in) {
            return new NewsLink(in);
        }

        @Override
        public NewsLink[] newArray(int size) {
            return new NewsLink[size];
        }
    };
}
