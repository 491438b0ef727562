/*
 * Carries the paging parameters for a news call: startTime as a string, limit, flag, sticky and
 * the target category.
 */
package talmevik.news.model;

import lombok.Getter;
import lombok.Setter;

@Getter
public class NewsRequest {

    public String startTime = "0";
    @Setter
    public int limit = 5;
    @Setter
    public int flag = 0;
    @Setter
    public int sticky = 0;

    public NewsCategory newsCategory;

    public NewsRequest(NewsCategory category, int limit) {
        this.newsCategory = category;
        // Epoch seconds as text, truncated by long division: 12345678 ms gives "12345". startTime
        // has no setter.
        this.startTime = "" + System.currentTimeMillis() / 1000;
        this.limit = limit;
        this.flag = 0;
    }

    public NewsRequest(NewsCategory category, String startTime, int limit) {
        this.newsCategory = category;
        this.startTime = startTime;
        this.limit = limit;
        this.flag = 0;
    }
}
