/*
 * Gson target for a TV category list response: the ApiBaseResponse fields plus categoryCount,
 * remCount and the data list. These are matched by field name, since no keys are renamed.
 */
package talmevik.news.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TvCategoryApiResponse extends ApiBaseResponse {

    @Expose
    public int categoryCount;

    @Expose
    public List<TvCategory> data;

    @Expose
    public int remCount;

    public int getCategoryCount() {
        return categoryCount;
    }

    public List<TvCategory> getData() {
        return data;
    }

    public int getRemCount() {
        return remCount;
    }
}
