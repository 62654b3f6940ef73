/*
 * Holds a JSON reply carrying a list of cancellation reasons alongside success, notice, type and
 * errors fields. Gson maps each through @SerializedName, and each is reached by plain getters and
 * setters.
 */
package com.telbeno.wac.model.subscriptionsancellationreasons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionCancellationResponse {

    /**
     * Gson builds this ArrayList of SubscriptionCancellation from a JSON array, and it is null,
     * not empty, when the key is absent. getCancel_reasons hands back this same list, so a
     * caller's edits change this object.
     */
    @Expose
    @SerializedName("cancel_reasons")
    private ArrayList<SubscriptionCancellation> cancel_reasons;


    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;


    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")

    private String type;


    public ArrayList<SubscriptionCancellation> getCancel_reasons() {
        return cancel_reasons;
    }

    public Object getErrors() {
        return errors;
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

    public void setCancel_reasons(ArrayList<SubscriptionCancellation> cancel_reasons) {
        this.cancel_reasons = cancel_reasons;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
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
