/*
 * Holds one feedback entry bound to JSON by Gson, with both a nested FeedbackCategories object and
 * a separate category id string, so a reply may fill either or both.
 */
package com.telbeno.wac.model.feedback;

import com.telbeno.wac.model.feedbackcategories.FeedbackCategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feedback {
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Filled only when the JSON nests the category object; feedback_category_id is a separate
     * field, and setting one never updates the other.
     */
    @Expose
    @SerializedName("feedback_category")
    private FeedbackCategories feedback_category;

    @Expose
    @SerializedName("feedback_category_id")
    private String feedback_category_id;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Free text from the JSON; no values are checked or limited here.
     */
    @Expose
    @SerializedName("state")
    private String state;

    public String getDescription() {
        return description;
    }

    public FeedbackCategories getFeedback_category() {
        return feedback_category;
    }

    public String getFeedback_category_id() {
        return feedback_category_id;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedback_category(FeedbackCategories feedback_category) {
        this.feedback_category = feedback_category;
    }

    public void setFeedback_category_id(String feedback_category_id) {
        this.feedback_category_id = feedback_category_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }
}
