/*
 * Represents one movie category and its movies, parsed by Gson and passed between components as a
 * Parcelable. Only catId, catName and viewType go through the Parcel, in that order in both
 * directions. DIFF_CALLBACK lets a list adapter match categories by name and then compare them
 * through equals.
 */
package talmevik.news.model.movies;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieCategory implements Parcelable {

  @SerializedName("category_id")
  public int catId;
  @SerializedName("category_name")
  public String catName;
  @SerializedName("data")
  public List<Movies> moviesList;
  @SerializedName("view_type")
  public int viewType;

  public MovieCategory(Parcel in) {
    catId = in.readInt();
    catName = in.readString();
    viewType = in.readInt();
  }

  public static final Creator<MovieCategory> CREATOR = new Creator<MovieCategory>() {
    @Override public MovieCategory createFromParcel(Parcel in) {
      return new MovieCategory(in);
    }

    @Override public MovieCategory[] newArray(int size) {
      return new MovieCategory[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(catId);
    dest.writeString(catName);
    dest.writeInt(viewType);
  }

  public static DiffUtil.ItemCallback<MovieCategory> DIFF_CALLBACK = new DiffUtil.ItemCallback<MovieCategory>() {
    @Override
    public boolean areItemsTheSame(@NonNull MovieCategory oldItem, @NonNull MovieCategory newItem) {
      // Identity is the name alone. Two categories with the same name but different ids count as
      // the same row, and only their contents are compared.
      return oldItem.catName.equals(newItem.catName);
    }

    @Override
    public boolean areContentsTheSame(@NonNull MovieCategory oldItem, @NonNull MovieCategory newItem) {
      return oldItem.equals(newItem);
    }
  };

  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true;

    MovieCategory other = (MovieCategory) obj;
    // Both the numeric id and the name must match. An item whose id changed under the same name is
    // therefore rebound, not moved.
    return other.catId == catId && other.catName.equals(catName);
  }
}
