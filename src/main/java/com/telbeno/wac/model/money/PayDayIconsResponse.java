/*
 * Wraps a JSON reply that lists PayDayIcon entries. It carries the same success, notice, type and
 * errors members as the other response classes in this package.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayDayIconsResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;

    /**
     * Gson builds an ArrayList here, while a missing key leaves null rather than an empty list.
     * The getter hands back this same list, so a caller's changes show up in this object.
     */
    @Expose
    @SerializedName("icons")
    private ArrayList<PayDayIcon> icons;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Boxed Boolean that is null when absent, so compare it with Boolean.TRUE.equals rather than
     * unboxing it.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public Object getErrors() {
        return this.errors;
    }

    public ArrayList<PayDayIcon> getIcons() {
        return this.icons;
    }

    public String getNotice() {
        return this.notice;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public String getType() {
        return this.type;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setIcons(ArrayList<PayDayIcon> icons) {
        this.icons = icons;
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
