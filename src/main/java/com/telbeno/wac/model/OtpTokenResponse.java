/*
 * Holds the reply to an OTP token request, with the status fields and a nested TwilioToken. Here
 * success is a primitive boolean, so a reply that omits it reads as false rather than null, and
 * its getter follows the isX naming used for booleans.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpTokenResponse {
  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("errors")
  private Object errors;

  @Expose
  @SerializedName("notice")
  private String notice;

  @Expose
  @SerializedName("type")
  private String type;

  @Expose
  @SerializedName("twilio_token")
  private TwilioToken twilioToken;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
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

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public TwilioToken getTwilioToken() {
    return twilioToken;
  }

  public void setTwilioToken(TwilioToken twilioToken) {
    this.twilioToken = twilioToken;
  }
}
