/*
 * Wraps a single Feedback object with the status fields errors, notice, success and type, each
 * bound to its JSON key for Gson.
 */
package com.telbeno.wac.model.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackResponse {
    /**
     * Declared as Object, so Gson builds maps, lists or primitive wrappers depending on the JSON
     * it finds.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;

    /**
     * Null when the reply has no feedback key, so callers check it before reading its fields.
     */
    @Expose
    @SerializedName("feedback")
    private Feedback feedback;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Boxed Boolean: absent means null, not false, so unboxing without a check can throw.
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

    public Feedback getFeedback() {
        return feedback;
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

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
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
