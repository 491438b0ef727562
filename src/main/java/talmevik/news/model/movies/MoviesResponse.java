/*
 * Gson target for a page of movies, taken from the data key.
 */
package talmevik.news.model.movies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoviesResponse extends MovieBaseResponse {

  @Expose
  @SerializedName("data")
  public List<Movies> moviesList;
}
