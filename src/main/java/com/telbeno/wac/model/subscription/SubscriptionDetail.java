/*
 * Holds a user's subscription state as Gson builds it from JSON: status flags, earnings and
 * tracked-hours text, the available plans, the cards to show, and a nested SubscriptionNew. It
 * implements Parcelable, so the whole tree can pass between Android components; the plans, cards
 * and subscription are written through their own Parcelable code. The Parcel constructor and
 * writeToParcel must list all fourteen fields in the same order, which differs from the order of
 * the declarations and the JSON keys. Any field added must go into both methods at the same
 * position, or every later value is read from the wrong bytes.
 */
package com.telbeno.wac.model.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionDetail implements Parcelable {
    @SerializedName("subscription_extention_available")
    @Expose
    private boolean subscription_extention_available;
    @SerializedName("subscription_extention_accepted")
    @Expose
    private boolean subscription_extention_accepted;
    @SerializedName("track_hours")
    @Expose
    private String track_hours;
    /**
     * Each entry is parcelled through the CardDetail CREATOR, so its own read and write order also
     * governs this object.
     */
    @SerializedName("cards")
    @Expose
    private ArrayList<CardDetail> cards;
    @SerializedName("visible")
    @Expose
    private boolean visible;

    @SerializedName("total_earning")
    @Expose
    private String total_earning;

    /**
     * Parcelled with writeParcelable, so SubscriptionNew must implement Parcelable and supply its
     * own CREATOR.
     */
    @SerializedName("subscription")
    @Expose
    private SubscriptionNew subscription;

    @SerializedName("user_status")
    @Expose
    private String user_status;

    @SerializedName("plans")
    @Expose
    private ArrayList<Plan> plans;

    @SerializedName("app_installed_date")
    @Expose
    private String app_installed_date;

    @SerializedName("six_month_subscription_extention_available")
    @Expose
    private boolean six_month_subscription_extention_available;

    @SerializedName("out_of_subscription")
    @Expose
    private boolean out_of_subscription;

    @SerializedName("is_paying_user")
    @Expose
    private boolean is_paying_user;

    /**
     * The field name differs from its JSON key, payment_platform; only the annotation ties them
     * together.
     */
    @SerializedName("payment_platform")
    @Expose
    private String platform;

    public String getApp_installed_date() {
        return app_installed_date;
    }

    public ArrayList<CardDetail> getCards() {
        return cards;
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public String getPlatform() {
        return platform;
    }

    public SubscriptionNew getSubscription() {
        return subscription;
    }

    public String getTotal_earning() {
        return total_earning;
    }

    public String getTrack_hours() {
        return track_hours;
    }

    public String getUser_status() {
        return user_status;
    }

    public boolean isIs_paying_user() {
        return is_paying_user;
    }

    public boolean isOut_of_subscription() {
        return out_of_subscription;
    }

    public boolean isSix_month_subscription_extention_available() {
        return six_month_subscription_extention_available;
    }

    public boolean isSubscription_extention_accepted() {
        return subscription_extention_accepted;
    }

    public boolean isSubscription_extention_available() {
        return subscription_extention_available;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setApp_installed_date(String app_installed_date) {
        this.app_installed_date = app_installed_date;
    }

    public void setCards(ArrayList<CardDetail> cards) {
        this.cards = cards;
    }

    public void setIs_paying_user(boolean is_paying_user) {
        this.is_paying_user = is_paying_user;
    }

    public void setOut_of_subscription(boolean out_of_subscription) {
        this.out_of_subscription = out_of_subscription;
    }

    public void setPlans(ArrayList<Plan> plans) {
        this.plans = plans;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSix_month_subscription_extention_available(boolean six_month_subscription_extention_available) {
        this.six_month_subscription_extention_available = six_month_subscription_extention_available;
    }

    public void setSubscription(SubscriptionNew subscription) {
        this.subscription = subscription;
    }

    public void setSubscription_extention_accepted(boolean subscription_extention_accepted) {
        this.subscription_extention_accepted = subscription_extention_accepted;
    }

    public void setSubscription_extention_available(boolean subscription_extention_available) {
        this.subscription_extention_available = subscription_extention_available;
    }

    public void setTotal_earning(String total_earning) {
        this.total_earning = total_earning;
    }

    public void setTrack_hours(String track_hours) {
        this.track_hours = track_hours;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them: user_status, the
     * out_of_subscription byte, two strings, two typed lists, the nested subscription, three flag
     * bytes, the install date, two more flag bytes, and platform.
     */
    protected SubscriptionDetail(Parcel in) {
        user_status = in.readString();
        out_of_subscription = in.readByte() != 0;
        track_hours = in.readString();
        total_earning = in.readString();
        // createTypedArrayList returns null when null was written, so a null plans list survives
        // the round trip as null rather than as an empty list.
        plans = in.createTypedArrayList(Plan.CREATOR);
        cards = in.createTypedArrayList(CardDetail.CREATOR);
        // Uses the class loader of SubscriptionNew so the nested object's class can be found while
        // unparceling; a null subscription reads back as null.
        subscription = in.readParcelable(SubscriptionNew.class.getClassLoader());
        visible = in.readByte() != 0;
        subscription_extention_available = in.readByte() != 0;
        subscription_extention_accepted = in.readByte() != 0;
        app_installed_date = in.readString();
        six_month_subscription_extention_available = in.readByte() != 0;
        is_paying_user = in.readByte() != 0;
        platform = in.readString();
    }

    /**
     * Writes in the same order the Parcel constructor reads; each boolean goes out as the byte 1
     * or 0 and reads back as true only when it is nonzero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_status);
        dest.writeByte((byte) (out_of_subscription ? 1 : 0));
        dest.writeString(track_hours);
        dest.writeString(total_earning);
        // writeTypedList calls writeToParcel on each Plan in turn and marks a null list so that it
        // reads back as null.
        dest.writeTypedList(plans);
        dest.writeTypedList(cards);
        // Stores the class name before the object's data so readParcelable can find the right
        // CREATOR; the flags are passed down unchanged.
        dest.writeParcelable(subscription, flags);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (subscription_extention_available ? 1 : 0));
        dest.writeByte((byte) (subscription_extention_accepted ? 1 : 0));
        dest.writeString(app_installed_date);
        dest.writeByte((byte) (six_month_subscription_extention_available ? 1 : 0));
        dest.writeByte((byte) (is_paying_user ? 1 : 0));
        dest.writeString(platform);
    }

    /**
     * Returns 0, so no file descriptors are reported for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name whenever a SubscriptionDetail is read from a
     * Parcel, for example from an Intent extra.
     */
    public static final Creator<SubscriptionDetail> CREATOR = new Creator<SubscriptionDetail>() {
        @Override
        public SubscriptionDetail createFromParcel(Parcel in) {
            return new SubscriptionDetail(in);
        }

        @Override
        public SubscriptionDetail[] newArray(int size) {
            return new SubscriptionDetail[size];
        }
    };
}
