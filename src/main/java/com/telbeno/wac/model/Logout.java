package com.telbeno.wac.model;

import gd.a_2;
import gd.c_2;

/**
 * Logout response. Like Login it holds success, errors, notice and user, but it is not Parcelable.
 */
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

    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("errors")
    private Object errors;

    @a_2
    @c_2("notice")
    private String notice;

    @a_2
    @c_2("user")
    private User user;
}
