package com.telbeno.wac.model;

import gd.a_2;
import gd.c_2;

public class OtpTokenResponse {
  @a_2
  @c_2("success")
  private boolean success;

  @a_2
  @c_2("errors")
  private Object errors;

  @a_2
  @c_2("notice")
  private String notice;

  @a_2
  @c_2("type")
  private String type;

  @a_2
  @c_2("twilio_token")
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
