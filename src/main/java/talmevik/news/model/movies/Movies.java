/*
 * Represents one movie or video entry as Gson parses it from the JSON keys given in
 * @SerializedName, and carries it between components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order. DIFF_CALLBACK lets a list adapter
 * match entries by title and then compare them through equals, which needs both id and title to
 * agree.
 */
package talmevik.news.model.movies;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.SerializedName;

public class Movies implements Parcelable {
  public int id;
  @SerializedName("category_id") public int catId;
  @SerializedName("category_name") public String catName;
  @SerializedName("language_id") public int languageId;
  @SerializedName("language_name") public String languageName;
  @SerializedName("player_type") public int playerType;
  @SerializedName("tittle") public String title;
  @SerializedName("tittle_lang") public String localTitle;
  @SerializedName("description") public String desc;
  @SerializedName("image") public String image;
  @SerializedName("img_160x240") public String img_160x240;
  @SerializedName("img_240x160") public String img_240x160;
  @SerializedName("img_480x320") public String img_480x320;
  /**
   * These three stream links are keyed by resolution in the JSON: 720p, 480p and 240p.
   */
  @SerializedName("720p") public String hdLink;
  @SerializedName("480p") public String mdLink;
  @SerializedName("240p") public String sdLink;
  @SerializedName("disable") public int disableStatus;
  @SerializedName("videoid") public String videoId;
  @SerializedName("adInterval") public int adInterval;
  @SerializedName("priority") public int priority;
  @SerializedName("programDetails") public String programDetails;

  /**
   * Ints and strings are read in the exact sequence writeToParcel writes them. A new field must be
   * read here at the same position where it is written there.
   */
  public Movies(Parcel in) {
    id = in.readInt();
    catId = in.readInt();
    catName = in.readString();
    languageId = in.readInt();
    languageName = in.readString();
    playerType = in.readInt();
    title = in.readString();
    localTitle = in.readString();
    desc = in.readString();
    image = in.readString();
    hdLink = in.readString();
    mdLink = in.readString();
    sdLink = in.readString();
    disableStatus = in.readInt();
    videoId = in.readString();
    adInterval = in.readInt();
    priority = in.readInt();
    programDetails = in.readString();
  }

  public static final Creator<Movies> CREATOR = new Creator<Movies>() {
    @Override public Movies createFromParcel(Parcel in) {
      return new Movies(in);
    }

    @Override public Movies[] newArray(int size) {
      return new Movies[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Strings may be null. Parcel.writeString records the null and readString returns it, so missing
   * JSON values survive the round trip.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeInt(catId);
    dest.writeString(catName);
    dest.writeInt(languageId);
    dest.writeString(languageName);
    dest.writeInt(playerType);
    dest.writeString(title);
    dest.writeString(localTitle);
    dest.writeString(desc);
    dest.writeString(image);
    dest.writeString(hdLink);
    dest.writeString(mdLink);
    dest.writeString(sdLink);
    dest.writeInt(disableStatus);
    dest.writeString(videoId);
    dest.writeInt(adInterval);
    dest.writeInt(priority);
    dest.writeString(programDetails);
  }

  public static DiffUtil.ItemCallback<Movies> DIFF_CALLBACK = new DiffUtil.ItemCallback<Movies>() {
    @Override
    public boolean areItemsTheSame(@NonNull Movies oldItem, @NonNull Movies newItem) {
      // Entries are matched by title alone, so two movies that share a title are treated as the
      // same row.
      return oldItem.title.equals(newItem.title);
    }

    @Override
    public boolean areContentsTheSame(@NonNull Movies oldItem, @NonNull Movies newItem) {
      return oldItem.equals(newItem);
    }
  };

  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true;
    Movies other = (Movies) obj;
    // Only id and title are compared. A change in any other field, such as a link or an image,
    // does not count as a change in contents.
    return other.id == id && other.title.equals(title);
  }

}
