/*
 * Carries the server's reply to a referral count request: a success flag, the count, and the
 * optional errors, notice and type values, all mapped from JSON by Gson.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralCountResponse {

	@Expose
	@SerializedName("errors")
	private Object errors;

	/**
	 * Notice, errors and type are typed as Object, so Gson stores any JSON shape there, and
	 * callers must check the runtime type before use.
	 */
	@Expose
	@SerializedName("notice")
	private Object notice;

	@Expose
	@SerializedName("referral_count")
	private int referralCount;

	@Expose
	@SerializedName("success")
	private boolean success;

	@Expose
	@SerializedName("type")
	private Object type;

	public Object getErrors() {
		return errors;
	}

	public Object getNotice() {
		return notice;
	}

	public int getReferralCount() {
		return referralCount;
	}

	public Object getType() {
		return type;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setErrors(Object errors) {
		this.errors = errors;
	}

	public void setNotice(Object notice) {
		this.notice = notice;
	}

	public void setReferralCount(int referralCount) {
		this.referralCount = referralCount;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
