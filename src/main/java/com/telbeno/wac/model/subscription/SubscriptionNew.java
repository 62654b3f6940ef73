/*
 * Holds one subscription record that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel flattens the thirteen fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Dates, counts and text stay as Strings, booleans travel as single bytes, and the nested Plan is
 * written as its own Parcelable.
 */
package com.telbeno.wac.model.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionNew implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("start_date")
    private String start_date;

    @Expose
    @SerializedName("end_date")
    private String end_date;

    @Expose
    @SerializedName("is_expired")
    private boolean is_expired;

    @Expose
    @SerializedName("subscription_text")
    private String subscription_text;

    /**
     * The field is named subscription_days, but the JSON key it maps to is app_usage_days.
     * Renaming the field keeps the mapping; changing this annotation breaks it.
     */
    @Expose
    @SerializedName("app_usage_days")
    private String subscription_days;

    @Expose
    @SerializedName("subscription_days_left")
    private String subscription_days_left;

    @Expose
    @SerializedName("resubscription_date")
    private String resubscription_date;


    @Expose
    @SerializedName("grace_period_available")
    private boolean grace_period_available;

    @Expose
    @SerializedName("plan")
    private Plan plan;

    @Expose
    @SerializedName("is_free_trial_disbled")
    private boolean is_free_trial_disbled;

    @Expose
    @SerializedName("lifetime_free_by_default")
    private boolean lifetime_free_by_default;


    @Expose
    @SerializedName("is_freezed")
    private boolean is_freezed;


    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. Adding, removing or reordering a field on one side only shifts every later
     * read. A boolean comes back true for any non-zero byte, so the 1 written for true and the 0
     * for false round-trip.
     */
    protected SubscriptionNew(Parcel in) {
        id = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        is_expired = in.readByte() != 0;
        subscription_text = in.readString();
        subscription_days = in.readString();
        subscription_days_left = in.readString();
        resubscription_date = in.readString();
        grace_period_available = in.readByte() != 0;
        // Plan's class loader lets the Parcel create the Plan instance, and a null plan written by
        // writeParcelable comes back as null.
        plan = in.readParcelable(Plan.class.getClassLoader());
        is_free_trial_disbled = in.readByte() != 0;
        lifetime_free_by_default = in.readByte() != 0;
        is_freezed = in.readByte() != 0;
    }

    /**
     * Android looks up this CREATOR field by name when unmarshalling, so it must stay public,
     * static and final. newArray returns an array of null slots; for example, newArray(3) gives
     * three empty entries.
     */
    public static final Creator<SubscriptionNew> CREATOR = new Creator<SubscriptionNew>() {
        @Override
        public SubscriptionNew createFromParcel(Parcel in) {
            return new SubscriptionNew(in);
        }

        @Override
        public SubscriptionNew[] newArray(int size) {
            return new SubscriptionNew[size];
        }
    };

    public String getEnd_date() {
        return end_date;
    }

    public String getId() {
        return id;
    }

    public Plan getPlan() {
        return plan;
    }

    public String getResubscription_date() {
        return resubscription_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getSubscription_days() {
        return subscription_days;
    }

    public String getSubscription_days_left() {
        return subscription_days_left;
    }

    public String getSubscription_text() {
        return subscription_text;
    }

    public boolean isGrace_period_available() {
        return grace_period_available;
    }

    public boolean isIs_expired() {
        return is_expired;
    }

    public boolean isIs_free_trial_disbled() {
        return is_free_trial_disbled;
    }

    public boolean isIs_freezed() {
        return is_freezed;
    }

    public boolean isLifetime_free_by_default() {
        return lifetime_free_by_default;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setGrace_period_available(boolean grace_period_available) {
        this.grace_period_available = grace_period_available;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public void setIs_free_trial_disbled(boolean is_free_trial_disbled) {
        this.is_free_trial_disbled = is_free_trial_disbled;
    }

    public void setIs_freezed(boolean is_freezed) {
        this.is_freezed = is_freezed;
    }

    public void setLifetime_free_by_default(boolean lifetime_free_by_default) {
        this.lifetime_free_by_default = lifetime_free_by_default;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setResubscription_date(String resubscription_date) {
        this.resubscription_date = resubscription_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setSubscription_days(String subscription_days) {
        this.subscription_days = subscription_days;
    }

    public void setSubscription_days_left(String subscription_days_left) {
        this.subscription_days_left = subscription_days_left;
    }

    public void setSubscription_text(String subscription_text) {
        this.subscription_text = subscription_text;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed on to the nested Plan so that it sees the same write flags as this object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(start_date);
        dest.writeString(end_date);
        // Each boolean becomes one byte, 1 for true and 0 for false, which the constructor reads
        // back with != 0.
        dest.writeByte((byte) (is_expired ? 1 : 0));
        dest.writeString(subscription_text);
        dest.writeString(subscription_days);
        dest.writeString(subscription_days_left);
        dest.writeString(resubscription_date);
        dest.writeByte((byte) (grace_period_available ? 1 : 0));
        dest.writeParcelable(plan, flags);
        dest.writeByte((byte) (is_free_trial_disbled ? 1 : 0));
        dest.writeByte((byte) (lifetime_free_by_default ? 1 : 0));
        dest.writeByte((byte) (is_freezed ? 1 : 0));
    }
}
