/*
 * Holds the reply to a rota-share request as Gson builds it from JSON, with a link plus the
 * errors, success, type and notice fields common to these responses.
 */
package com.telbeno.wac.model.shareRota;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RotaShareResponse {
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Typed Object so any JSON shape fits here; Gson fills it with a map, list, string, number or
     * boolean depending on what arrives.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    /**
     * Boxed Boolean, so it stays null when the reply has no success key, and unboxing it then
     * throws.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("notice")
    @Expose
    private String notice;

    public Object getErrors() {
        return errors;
    }

    public String getLink() {
        return link;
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

    public void setLink(String link) {
        this.link = link;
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
