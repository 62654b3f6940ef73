/*
 * Maps the server's registration reply onto fields that callers read through getters, including
 * whether the SMS token was accepted and the resulting User. The flags are Boolean wrappers, so
 * they stay null when the reply omits them, and callers must check for null before unboxing.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Registration {

    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Null when the key is absent, which is distinct from an explicit false.
     */
    @Expose
    @SerializedName("sms_token_valid")
    private Boolean smsTokenValid;

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * A nested object that Gson parses with the User type's own mappings; it is null when the
     * reply has no user key.
     */
    @Expose
    @SerializedName("user")
    private User user;

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public Boolean getSmsTokenValid() {
        return smsTokenValid;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSmsTokenValid(Boolean smsTokenValid) {
        this.smsTokenValid = smsTokenValid;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
