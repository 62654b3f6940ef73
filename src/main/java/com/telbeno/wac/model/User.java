/*
 * Holds one user's profile and account flags as they arrive in JSON, and lets the app pass that
 * user between Android components as a Parcel. Gson fills the private fields using the key in each
 * @SerializedName. Plain getters and setters read and replace those fields with no checks.
 * writeToParcel flattens the fields into a Parcel, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in the same sequence, so the two must always be changed
 * together. Nested Parcelable objects and the document list are handled by their own parcel code.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.home.UserTaxDetail;
import com.telbeno.wac.model.subscription.SubscriptionDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Parcel transport uses only writeToParcel and the Parcel constructor, and the Gson annotations
 * play no part there, so the JSON keys and the parcel order are two separate contracts.
 */
public class User implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("dob")
    private String dob;
    /**
     * Strings such as pay_type, activity_state and state are kept exactly as received; this class
     * gives them no meaning and does not check their values.
     */
    @Expose
    @SerializedName("pay_type")
    private String pay_type;
    @Expose
    @SerializedName("activity_state")
    private String activity_state;
    @Expose
    @SerializedName("previous_activity_state")
    private String previous_activity_state;
    @Expose
    @SerializedName("preferred_name")
    private String preferred_name;
    /**
     * Primitive boolean flags stay false when their key is missing from the JSON, because Gson
     * leaves absent fields untouched, so a missing key and an explicit false look the same here.
     */
    @Expose
    @SerializedName("is_new_user")
    private boolean is_new_user;
    @Expose
    @SerializedName("has_track_hour_change_card")
    private boolean has_track_hour_change_card;
    @Expose
    @SerializedName("user_position")
    private String user_position;
    /**
     * The Java name differs from the JSON key subscription_detail, and getSubscription and
     * setSubscription follow the Java name.
     */
    @Expose
    @SerializedName("subscription_detail")
    private SubscriptionDetail subscription;
    @Expose
    @SerializedName("currency_id")
    private String currency_id;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("currency")
    private Currency currency;
    @Expose
    @SerializedName("phone_details")
    private PhoneDetails phone_details;
    /**
     * Stays null when the key is absent. The parcel code writes a null list as a length of -1 and
     * reads it back as null rather than as an empty list.
     */
    @Expose
    @SerializedName("documents")
    private ArrayList<Document> documents;
    @Expose
    @SerializedName("user_referral_code")
    private String user_referral_code;
    @Expose
    @SerializedName("referrer_referral_code")
    private String referrer_referral_code;
    /**
     * Typed as String, so any numeric use needs parsing by the caller.
     */
    @Expose
    @SerializedName("referral_count")
    private String referral_count;
    @Expose
    @SerializedName("notify_by_email")
    private boolean notify_by_email;
    @Expose
    @SerializedName("externally_reviewed")
    private boolean externally_reviewed;
    @Expose
    @SerializedName("verified_at")
    private String verified_at;
    @Expose
    @SerializedName("internally_reviewed")
    private boolean internally_reviewed;
    @Expose
    @SerializedName("is_location_tracking_enabled")
    private boolean is_location_tracking_enabled;
    @Expose
    @SerializedName("fcm_id")
    private String fcm_id;
    @Expose
    @SerializedName("device_brand")
    private String device_brand;
    @Expose
    @SerializedName("device_model")
    private String device_model;
    @Expose
    @SerializedName("device_os")
    private String device_os;
    @Expose
    @SerializedName("review_externally")
    private boolean review_externally;
    @Expose
    @SerializedName("six_month_subscription_extention_available")
    private boolean six_month_subscription_extention_available;
    @Expose
    @SerializedName("is_reached_subscription_page")
    private boolean is_reached_subscription_page;
    @Expose
    @SerializedName("is_subscribed")
    private boolean is_subscribed;
    /**
     * The key spelling must match the JSON character for character; a key that differs by one
     * letter is ignored and the flag stays false.
     */
    @Expose
    @SerializedName("is_free_trial_disbled")
    private boolean is_free_trial_disbled;
    @Expose
    @SerializedName("is_free_trial_old_user")
    private boolean is_free_trial_old_user;
    @Expose
    @SerializedName("platform_customer_id")
    private String platform_customer_id;
    @Expose
    @SerializedName("show_overtime_notification")
    private boolean show_overtime_notification;

    @Expose
    @SerializedName("user_tax_detail")
    private UserTaxDetail userTaxDetail;

    @Expose
    @SerializedName("is_recent_user")
    private boolean isRecentUser;

    @Expose
    @SerializedName("is_old_user")
    private boolean isOldUser;

    @Expose
    @SerializedName("is_locked_user")
    private boolean isLockedUser;

    /**
     * This flag and the next map to keys that differ only by the _2 suffix. Their accessors end in
     * closed and closed2.
     */
    @Expose
    @SerializedName("is_onboarding_subscription_closed")
    private boolean is_onboarding_subscription_closed;

    @Expose
    @SerializedName("is_onboarding_subscription_closed_2")
    private boolean is_onboarding_subscription_closed_2;

    @Expose
    @SerializedName("is_refer_card_closed")
    private boolean is_refer_card_closed;

    @Expose
    @SerializedName("show_auto_restore_jobs_popup")
    private boolean show_auto_restore_jobs_popup;

    /**
     * Getters return the field as stored, with no defaulting, so any String or object getter
     * returns null when the JSON lacked that key.
     */
    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getDob() {
        return dob;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getActivity_state() {
        return activity_state;
    }

    public String getPrevious_activity_state() {
        return previous_activity_state;
    }

    public String getPreferred_name() {
        return preferred_name;
    }

    /**
     * Boolean getters add an is prefix to the field name, which gives names such as isIs_new_user;
     * callers see these method names.
     */
    public boolean isIs_new_user() {
        return is_new_user;
    }

    public boolean isHas_track_hour_change_card() {
        return has_track_hour_change_card;
    }

    public String getUser_position() {
        return user_position;
    }

    public SubscriptionDetail getSubscription() {
        return subscription;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public String getState() {
        return state;
    }

    public Currency getCurrency() {
        return currency;
    }

    public PhoneDetails getPhone_details() {
        return phone_details;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this User.
     */
    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public String getUser_referral_code() {
        return user_referral_code;
    }

    public String getReferrer_referral_code() {
        return referrer_referral_code;
    }

    public String getReferral_count() {
        return referral_count;
    }

    public boolean isNotify_by_email() {
        return notify_by_email;
    }

    public boolean isExternally_reviewed() {
        return externally_reviewed;
    }

    public String getVerified_at() {
        return verified_at;
    }

    public boolean isInternally_reviewed() {
        return internally_reviewed;
    }

    public boolean isIs_location_tracking_enabled() {
        return is_location_tracking_enabled;
    }

    public String getFcm_id() {
        return fcm_id;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_os() {
        return device_os;
    }

    public boolean isReview_externally() {
        return review_externally;
    }

    public boolean isIs_reached_subscription_page() {
        return is_reached_subscription_page;
    }

    public boolean isIs_free_trial_disbled() {
        return is_free_trial_disbled;
    }

    public boolean isIs_free_trial_old_user() {
        return is_free_trial_old_user;
    }

    public String getPlatform_customer_id() {
        return platform_customer_id;
    }

    public boolean isIs_subscribed() {
        return is_subscribed;
    }

    public boolean isSix_month_subscription_extention_available() {
        return six_month_subscription_extention_available;
    }

    public boolean isShow_overtime_notification() {
        return show_overtime_notification;
    }

    /**
     * Setters assign without validation or null checks; a change reaches JSON or a parcel only
     * when the object is next serialised.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setActivity_state(String activity_state) {
        this.activity_state = activity_state;
    }

    public void setPrevious_activity_state(String previous_activity_state) {
        this.previous_activity_state = previous_activity_state;
    }

    public void setPreferred_name(String preferred_name) {
        this.preferred_name = preferred_name;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public void setHas_track_hour_change_card(boolean has_track_hour_change_card) {
        this.has_track_hour_change_card = has_track_hour_change_card;
    }

    public void setUser_position(String user_position) {
        this.user_position = user_position;
    }

    public void setSubscription(SubscriptionDetail subscription) {
        this.subscription = subscription;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setPhone_details(PhoneDetails phone_details) {
        this.phone_details = phone_details;
    }

    public void setDocuments(ArrayList<Document> documents) {
        this.documents = documents;
    }

    public void setUser_referral_code(String user_referral_code) {
        this.user_referral_code = user_referral_code;
    }

    public void setReferrer_referral_code(String referrer_referral_code) {
        this.referrer_referral_code = referrer_referral_code;
    }

    public void setReferral_count(String referral_count) {
        this.referral_count = referral_count;
    }

    public void setNotify_by_email(boolean notify_by_email) {
        this.notify_by_email = notify_by_email;
    }

    public void setExternally_reviewed(boolean externally_reviewed) {
        this.externally_reviewed = externally_reviewed;
    }

    public void setVerified_at(String verified_at) {
        this.verified_at = verified_at;
    }

    public void setInternally_reviewed(boolean internally_reviewed) {
        this.internally_reviewed = internally_reviewed;
    }

    public void setIs_location_tracking_enabled(boolean is_location_tracking_enabled) {
        this.is_location_tracking_enabled = is_location_tracking_enabled;
    }

    public void setFcm_id(String fcm_id) {
        this.fcm_id = fcm_id;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public void setReview_externally(boolean review_externally) {
        this.review_externally = review_externally;
    }

    public void setIs_reached_subscription_page(boolean is_reached_subscription_page) {
        this.is_reached_subscription_page = is_reached_subscription_page;
    }

    public void setIs_free_trial_disbled(boolean is_free_trial_disbled) {
        this.is_free_trial_disbled = is_free_trial_disbled;
    }

    public void setIs_free_trial_old_user(boolean is_free_trial_old_user) {
        this.is_free_trial_old_user = is_free_trial_old_user;
    }

    public void setPlatform_customer_id(String platform_customer_id) {
        this.platform_customer_id = platform_customer_id;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public void setSix_month_subscription_extention_available(boolean six_month_subscription_extention_available) {
        this.six_month_subscription_extention_available = six_month_subscription_extention_available;
    }

    public void setShow_overtime_notification(boolean show_overtime_notification) {
        this.show_overtime_notification = show_overtime_notification;
    }

    public UserTaxDetail getUserTaxDetail() {
        return userTaxDetail;
    }

    public void setUserTaxDetail(UserTaxDetail userTaxDetail) {
        this.userTaxDetail = userTaxDetail;
    }

    /**
     * Named isIsRecentUser because the field name itself already starts with is.
     */
    public boolean isIsRecentUser() {
        return isRecentUser;
    }

    public void setIsRecentUser(boolean isRecentUser) {
        this.isRecentUser = isRecentUser;
    }

    /**
     * Unlike isIsRecentUser, this getter and setOldUser drop the extra is, while the field still
     * maps to the key is_old_user.
     */
    public boolean isOldUser() {
        return isOldUser;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public boolean isLockedUser() {
        return isLockedUser;
    }

    public void setLockedUser(boolean lockedUser) {
        isLockedUser = lockedUser;
    }


    public boolean isIs_onboarding_subscription_closed() {
        return is_onboarding_subscription_closed;
    }

    public void setIs_onboarding_subscription_closed(boolean is_onboarding_subscription_closed) {
        this.is_onboarding_subscription_closed = is_onboarding_subscription_closed;
    }

    /**
     * Reads the field bound to the JSON key is_onboarding_subscription_closed_2; the method name
     * drops the underscore before 2.
     */
    public boolean isIs_onboarding_subscription_closed2() {
        return is_onboarding_subscription_closed_2;
    }

    public void setIs_onboarding_subscription_closed2(boolean is_onboarding_subscription_closed_2) {
        this.is_onboarding_subscription_closed_2 = is_onboarding_subscription_closed_2;
    }

    public boolean isIs_refer_card_closed() {
        return is_refer_card_closed;
    }

    public void setIs_refer_card_closed(boolean is_refer_card_closed) {
        this.is_refer_card_closed = is_refer_card_closed;
    }

    public boolean isShow_auto_restore_jobs_popup() {
        return show_auto_restore_jobs_popup;
    }

    public void setShow_auto_restore_jobs_popup(boolean show_auto_restore_jobs_popup) {
        this.show_auto_restore_jobs_popup = show_auto_restore_jobs_popup;
    }

    /**
     * Rebuilds a User by reading each value in exactly the sequence writeToParcel wrote it. A
     * Parcel carries no field names, so one missing or swapped read shifts every later value onto
     * the wrong field. It is protected, so code in other packages reaches it through CREATOR.
     */
    protected User(Parcel in) {
        id = in.readString();
        email = in.readString();
        name = in.readString();
        gender = in.readString();
        phone = in.readString();
        dob = in.readString();
        pay_type = in.readString();
        activity_state = in.readString();
        previous_activity_state = in.readString();
        preferred_name = in.readString();
        // Booleans travel as one byte, and any nonzero byte becomes true, which matches the 1 or 0
        // that writeToParcel writes.
        is_new_user = in.readByte() != 0;
        has_track_hour_change_card = in.readByte() != 0;
        user_position = in.readString();
        // readParcelable needs a class loader that can load the nested type. It returns null when
        // null was written, so subscription may be null after unparcelling.
        subscription = in.readParcelable(SubscriptionDetail.class.getClassLoader());
        currency_id = in.readString();
        state = in.readString();
        currency = in.readParcelable(Currency.class.getClassLoader());
        phone_details = in.readParcelable(PhoneDetails.class.getClassLoader());
        // Uses Document.CREATOR to rebuild each item. It pairs with writeTypedList and yields null
        // when the written list was null.
        documents = in.createTypedArrayList(Document.CREATOR);
        user_referral_code = in.readString();
        referrer_referral_code = in.readString();
        referral_count = in.readString();
        notify_by_email = in.readByte() != 0;
        externally_reviewed = in.readByte() != 0;
        verified_at = in.readString();
        internally_reviewed = in.readByte() != 0;
        is_location_tracking_enabled = in.readByte() != 0;
        fcm_id = in.readString();
        device_brand = in.readString();
        device_model = in.readString();
        device_os = in.readString();
        review_externally = in.readByte() != 0;
        six_month_subscription_extention_available = in.readByte() != 0;
        is_reached_subscription_page = in.readByte() != 0;
        is_subscribed = in.readByte() != 0;
        is_free_trial_disbled = in.readByte() != 0;
        platform_customer_id = in.readString();
        show_overtime_notification = in.readByte() != 0;
        userTaxDetail = in.readParcelable(UserTaxDetail.class.getClassLoader());
        isRecentUser = in.readByte() != 0;
        isOldUser = in.readByte() != 0;
        isLockedUser = in.readByte() != 0;
        is_refer_card_closed = in.readByte() != 0;
        // This last read must match the last write in writeToParcel; a new field needs a read here
        // at the same position as its write.
        show_auto_restore_jobs_popup = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a User, so
     * its name and modifiers must stay as they are.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Supplies a typed array for unparcelling arrays of User; its slots start as null.
            return new User[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the object into dest. The order of writes is the format, so it must mirror the
     * Parcel constructor line for line; for example, id is written first and
     * show_auto_restore_jobs_popup last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(phone);
        dest.writeString(dob);
        dest.writeString(pay_type);
        dest.writeString(activity_state);
        dest.writeString(previous_activity_state);
        dest.writeString(preferred_name);
        // true becomes byte 1 and false becomes byte 0, the form that the constructor tests with
        // != 0.
        dest.writeByte((byte) (is_new_user ? 1 : 0));
        dest.writeByte((byte) (has_track_hour_change_card ? 1 : 0));
        dest.writeString(user_position);
        // writeParcelable records the nested object's class name before its data, which lets
        // readParcelable pick the right creator. flags is passed on so nested objects see the same
        // write context.
        dest.writeParcelable(subscription, flags);
        dest.writeString(currency_id);
        dest.writeString(state);
        dest.writeParcelable(currency, flags);
        dest.writeParcelable(phone_details, flags);
        // Writes the list size and then each item without class names, so every element is read
        // back as a Document.
        dest.writeTypedList(documents);
        dest.writeString(user_referral_code);
        dest.writeString(referrer_referral_code);
        dest.writeString(referral_count);
        dest.writeByte((byte) (notify_by_email ? 1 : 0));
        dest.writeByte((byte) (externally_reviewed ? 1 : 0));
        dest.writeString(verified_at);
        dest.writeByte((byte) (internally_reviewed ? 1 : 0));
        dest.writeByte((byte) (is_location_tracking_enabled ? 1 : 0));
        dest.writeString(fcm_id);
        dest.writeString(device_brand);
        dest.writeString(device_model);
        dest.writeString(device_os);
        dest.writeByte((byte) (review_externally ? 1 : 0));
        dest.writeByte((byte) (six_month_subscription_extention_available ? 1 : 0));
        dest.writeByte((byte) (is_reached_subscription_page ? 1 : 0));
        dest.writeByte((byte) (is_subscribed ? 1 : 0));
        dest.writeByte((byte) (is_free_trial_disbled ? 1 : 0));
        dest.writeString(platform_customer_id);
        dest.writeByte((byte) (show_overtime_notification ? 1 : 0));
        dest.writeParcelable(userTaxDetail, flags);
        dest.writeByte((byte) (isRecentUser ? 1 : 0));
        dest.writeByte((byte) (isOldUser ? 1 : 0));
        dest.writeByte((byte) (isLockedUser ? 1 : 0));
        dest.writeByte((byte) (is_refer_card_closed ? 1 : 0));
        dest.writeByte((byte) (show_auto_restore_jobs_popup ? 1 : 0));
    }
}
