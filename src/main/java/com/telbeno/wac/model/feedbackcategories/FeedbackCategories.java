/*
 * Gson fills a feedback category from the id, code, name and is_active keys, and the setters let
 * code build or change one as well.
 */
package com.telbeno.wac.model.feedbackcategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A category of the feedback form. */
public class FeedbackCategories {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A Boolean object, so it stays null when the reply omits is_active; unboxing getIs_active()
     * straight into a boolean would then throw a NullPointerException.
     */
    @SerializedName("is_active")
    @Expose
    private Boolean is_active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(Boolean is_active) {
        this.is_active = is_active;
    }
}
