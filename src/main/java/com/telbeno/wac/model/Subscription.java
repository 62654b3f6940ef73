/*
 * Describes one subscription period as the server sends it: start and end dates kept as unparsed
 * strings, an expiry flag and display text. Getter and setter names follow the snake_case field
 * names, so is_expired is read through isIs_expired.
 */
package com.telbeno.wac.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription {

	@Expose
	@SerializedName("end_date")
	private String end_date;

	/**
	 * Primitive, so it is false when the key is missing.
	 */
	@Expose
	@SerializedName("is_expired")
	private boolean is_expired;

	@Expose
	@SerializedName("start_date")
	private String start_date;

	@Expose
	@SerializedName("subscription_text")
	private String subscription_text;

	public String getEnd_date() {
		return end_date;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getSubscription_text(){
		return subscription_text;
	}

	public boolean isIs_expired() {
		return is_expired;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setIs_expired(boolean is_expired) {
		this.is_expired = is_expired;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setSubscription_text(String subscription_text) {
		this.subscription_text = subscription_text;
	}

}
