/*
 * Parsed body of the news endpoints: counts, language info, and two News lists read from the JSON
 * keys data and stickyNews. The four count and language fields lack @Expose, so a Gson that
 * requires @Expose would skip them.
 */
package talmevik.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NewsResponse extends ApiBaseResponse {

    public long remCount;
    public long totalNewsCount;
    public String lang;
    public int langId;

    @SerializedName("data")
    @Expose
    public List<News> newsList;

    @SerializedName("stickyNews")
    @Expose
    public List<News> stickyNewsList;
}
