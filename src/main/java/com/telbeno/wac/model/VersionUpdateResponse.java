/*
 * Wraps the server's reply to a version check, with status fields at the top level and the
 * VersionUpdate object that Gson parses from version_update.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionUpdateResponse {

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a map, list or
     * string, and callers must check the type before use.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Boxed Boolean, so getSuccess returns null when the key is absent, and unboxing that null
     * throws a NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Null when the reply has no version_update key, so check it before reading its flags.
     */
    @Expose
    @SerializedName("version_update")
    private VersionUpdate version_update;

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

    public VersionUpdate getVersion_update() {
        return version_update;
    }

    public void setVersion_update(VersionUpdate version_update) {
        this.version_update = version_update;
    }
}
