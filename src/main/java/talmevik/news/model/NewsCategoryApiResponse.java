/*
 * Response of category/read; it adds two counts and a NewsCategory list under data to message and
 * status.
 */
package talmevik.news.model;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Getter;

@Getter
public class NewsCategoryApiResponse extends ApiBaseResponse {

    @Expose
    public int categoryCount;

    @Expose
    public int remCount;

    @Expose
    public List<NewsCategory> data;
}
