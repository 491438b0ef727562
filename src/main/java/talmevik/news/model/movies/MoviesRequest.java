/*
 * Carries the parameters for a movie page request: a start time held as a string of whole seconds,
 * a page size, a flag, a sticky value and an optional category.
 */
package talmevik.news.model.movies;

public class MoviesRequest {
  public String startTime = "0";
  public int limit = 5;
  public int flag;
  public int sticky = 0;
  public MovieCategory newsCategory;

  public MoviesRequest(int limit) {
    // Milliseconds are divided by 1000 and made into a string. For example, 5500 ms becomes "5".
    this.startTime = "" + (System.currentTimeMillis() / 1000);
    this.limit = limit;
    flag = 0;
  }

  public MoviesRequest(long startTime, int limit) {
    // The caller passes milliseconds here, and they are truncated to seconds in the same way.
    this.startTime = "" + (startTime / 1000);
    this.limit = limit;
    flag = 0;
  }

  public MoviesRequest(MovieCategory newsCategory, int limit) {
    this.newsCategory = newsCategory;
    this.startTime = "" + (System.currentTimeMillis() / 1000);
    this.limit = limit;
    flag = 0;
  }

  public MoviesRequest(MovieCategory category, String startTime, int limit) {
    this.newsCategory = category;
    // The start string is used unchanged with no division, so it must already be in seconds.
    this.startTime = startTime;
    this.limit = limit;
    flag = 0;
  }

  public int getFlag() {
    return flag;
  }

  public int getLimit() {
    return limit;
  }

  public MovieCategory getNewsCategory() {
    return newsCategory;
  }

  public String getStartTime() {
    return startTime;
  }

  public int getSticky() {
    return sticky;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setSticky(int sticky) {
    this.sticky = sticky;
  }
}
