/*
 * Generic wrapper that adds a list of T under data to message and status; the Call type declared
 * in ApiInterface fixes T.
 */
package talmevik.news.model;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Getter;

@Getter
public class ApiResponse<T> extends ApiBaseResponse {

    @Expose
    public List<T> data;
}
