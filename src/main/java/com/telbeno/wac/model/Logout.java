/*
 * Holds the reply to a logout call: a success flag, errors of any JSON shape, a notice and a User
 * object. The fields are declared after the accessors, but Gson still fills them by their
 * serialized names. The class has no parcel support.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logout {
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    @Expose
    @SerializedName("user")
    private User user;
}
