/*
 * Gson maps a token reply onto this class: a success flag, errors, a notice, a type and the token
 * string. Each is read through a getter and is never set in code.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Answer of getNewToken: a fresh payment token. */
public class NewTokenResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Declared as Object so Gson keeps whatever JSON shape errors arrive in, whether a map, a list
     * or a string.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("notice")
    @Expose
    private String notice;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("token")
    @Expose
    private String token;

    public Boolean getSuccess() {
        return success;
    }

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
