/*
 * Holds an access token string and an SMS token validity value, both parsed from a JSON reply by
 * Gson.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwilioToken {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Typed as Object, so the value keeps whatever JSON type the server sends; a JSON boolean
     * arrives as java.lang.Boolean.
     */
    @Expose
    @SerializedName("sms_token_valid")
    private Object smsTokenValid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Object getSmsTokenValid() {
        return smsTokenValid;
    }

    public void setSmsTokenValid(Object smsTokenValid) {
        this.smsTokenValid = smsTokenValid;
    }
}
