/*
 * News item that extends Category, so it carries every category field plus its own id, category,
 * title, paper, time, image and link list. Lombok generates accessors for its own fields except
 * newsId, which is reached only as a public field. Parcelling writes the Category block first and
 * the News fields after it. copyFrom refreshes the display fields from another copy.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class News extends Category implements Parcelable {

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    public String newsId;
    public long catId;
    public String category;
    public String title;
    public String paper;
    @SerializedName("updated_time")
    public String updated_at;
    public String image;
    public List<NewsLink> links;

    /**
     * super(in) must come first so that it consumes the Category values writeToParcel wrote first;
     * links are rebuilt through NewsLink.CREATOR.
     */
    public News(Parcel in) {
        super(in);
        newsId = in.readString();
        catId = in.readLong();
        category = in.readString();
        title = in.readString();
        paper = in.readString();
        updated_at = in.readString();
        image = in.readString();
        links = in.createTypedArrayList(NewsLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(newsId);
        dest.writeLong(catId);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(paper);
        dest.writeString(updated_at);
        dest.writeString(image);
        dest.writeTypedList(links);
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };


    /**
     * Null input leaves the object unchanged. newsId, catId and category are not copied, and links
     * is assigned by reference, so both objects share one list afterwards.
     */
    public void copyFrom(News data) {
        if (data == null)
            return ;
        this.title = data.title;
        this.paper = data.paper;
        this.updated_at = data.updated_at;
        this.image = data.image;
        this.links = data.links;
    }
}
