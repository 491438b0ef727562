/*
 * Shared Gson base for movie replies. It adds paging counts, a language and a next-page URL to the
 * base response.
 */
package talmevik.news.model.movies;

import com.google.gson.annotations.SerializedName;

import talmevik.news.model.ApiBaseResponse;

public class MovieBaseResponse extends ApiBaseResponse {

  public long totalCount;
  @SerializedName("remainingCount")public long remainingCount;
  public int langId;
  public String lang;
  public String nextUrl;
}
