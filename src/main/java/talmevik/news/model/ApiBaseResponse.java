/*
 * Holds the message and status shared by the response models that extend it, with Lombok getters.
 */
package talmevik.news.model;

import com.google.gson.annotations.Expose;

import lombok.Getter;

@Getter
public class ApiBaseResponse {

    @Expose
    public String message;

    @Expose
    public int status;

}
