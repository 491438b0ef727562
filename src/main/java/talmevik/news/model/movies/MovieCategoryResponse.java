/*
 * Gson target for a category listing, with the categories read from the categoryDetails key.
 */
package talmevik.news.model.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieCategoryResponse extends MovieBaseResponse {

  @Expose
  @SerializedName("categoryDetails")
  public List<MovieCategory> movieCategoryList;
}
