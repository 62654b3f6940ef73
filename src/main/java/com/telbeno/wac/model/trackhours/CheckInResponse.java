/*
 * Holds the reply Gson builds for a check-in request: the resulting track_hour, the status fields,
 * and related user, workplace, rotum and check_in_details objects, plus a video link and an offer
 * end date as raw strings. Each field maps to its JSON key through @SerializedName, and each
 * accessor pair only reads or replaces one field. Nothing here checks that success, notice and
 * errors agree, so callers decide how to combine them.
 */
package com.telbeno.wac.model.trackhours;

import com.telbeno.wac.model.User;
import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInResponse {
    @SerializedName("track_hour")
    @Expose
    private TrackHour track_hour;
    /**
     * Boxed, so a response without success leaves it null, and unboxing that null in a condition
     * throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Primitive, so it defaults to false when the key is absent, and a caller cannot tell an
     * absent key from an explicit false.
     */
    @SerializedName("is_workplace_found")
    @Expose
    private boolean is_workplace_found;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Declared as Object, so Gson builds a generic map, list or primitive for errors according to
     * the JSON shape.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("rotum")
    @Expose
    private Rotum rotum;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("workplace")
    @Expose
    private Workplace workplace;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("check_in_details")
    @Expose
    private TodayShiftDetail check_in_details;
    @SerializedName("old_user_onboarding_vid_url")
    @Expose
    private String old_user_onboarding_vid_url;

    /**
     * Kept as the string from the JSON; nothing here parses the date, so its format is whatever
     * the JSON carries.
     */
    @SerializedName("premium_launch_offer_end_date")
    @Expose
    private String premiumLaunchOfferEndDate;

    public TrackHour getTrack_hour() {
        return track_hour;
    }

    public void setTrack_hour(TrackHour track_hour) {
        this.track_hour = track_hour;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public boolean isIs_workplace_found() {
        return is_workplace_found;
    }

    public void setIs_workplace_found(boolean is_workplace_found) {
        this.is_workplace_found = is_workplace_found;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public Rotum getRotum() {
        return rotum;
    }

    public void setRotum(Rotum rotum) {
        this.rotum = rotum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TodayShiftDetail getCheck_in_details() {
        return check_in_details;
    }

    public void setCheck_in_details(TodayShiftDetail check_in_details) {
        this.check_in_details = check_in_details;
    }

    public String getOld_user_onboarding_vid_url() {
        return old_user_onboarding_vid_url;
    }

    public void setOld_user_onboarding_vid_url(String old_user_onboarding_vid_url) {
        this.old_user_onboarding_vid_url = old_user_onboarding_vid_url;
    }

    public String getPremiumLaunchOfferEndDate() {
        return premiumLaunchOfferEndDate;
    }

    public void setPremiumLaunchOfferEndDate(String premiumLaunchOfferEndDate) {
        this.premiumLaunchOfferEndDate = premiumLaunchOfferEndDate;
    }
}
