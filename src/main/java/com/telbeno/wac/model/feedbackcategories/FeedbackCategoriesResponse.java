/*
 * Maps a JSON reply that lists feedback categories, together with errors, notice, success and type
 * status fields, using Gson's @SerializedName bindings.
 */
package com.telbeno.wac.model.feedbackcategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedbackCategoriesResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;

    /**
     * The categories in the order the JSON array gives them; null, not empty, when the key is
     * missing, and the getter returns the stored list itself.
     */
    @Expose
    @SerializedName("feedback_categories")
    private ArrayList<FeedbackCategories> feedback_categories;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Wrapper type, so a missing success key leaves null rather than false.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public Object getErrors() {
        return errors;
    }

    public ArrayList<FeedbackCategories> getFeedback_categories() {
        return feedback_categories;
    }

    public String getNotice() {
        return notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setFeedback_categories(ArrayList<FeedbackCategories> feedback_categories) {
        this.feedback_categories = feedback_categories;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
