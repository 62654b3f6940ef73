/*
 * Envelope that Gson fills from a notifications response: the rotum_notifications array plus the
 * errors, notice, success and type status fields.
 */
package com.telbeno.wac.model.rotumnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RotumNotificationsResponse {

    /**
     * Null, not empty, when the key is absent, so callers must check before iterating.
     */
    @SerializedName("rotum_notifications")
    @Expose
    private ArrayList<RotumNotifications> rotum_notifications;

    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives, such as a String, a List or
     * a Map.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;

    @SerializedName("notice")
    @Expose
    private String notice;

    /**
     * A boxed Boolean is null when the key is missing, so unboxing it directly in a condition
     * throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("type")
    @Expose
    private String type;

    public ArrayList<RotumNotifications> getRotum_notifications() {
        return rotum_notifications;
    }

    public void setRotum_notifications(ArrayList<RotumNotifications> rotum_notifications) {
        this.rotum_notifications = rotum_notifications;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
