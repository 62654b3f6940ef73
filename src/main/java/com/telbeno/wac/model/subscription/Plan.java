/*
 * Describes one subscription plan, filled by Gson from JSON and passed between Android components
 * as a Parcelable. Prices, durations and ids are all Strings, with display texts kept beside the
 * raw values. The Parcel constructor and writeToParcel share one fixed order that has nothing to
 * do with the order of the JSON keys: the for_profile flag first as a byte, then fifteen strings.
 * SubscriptionDetail and PromocodeResponse hold lists of this type, and SubscriptionDetail
 * rebuilds them through CREATOR.
 */
package com.telbeno.wac.model.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plan implements Parcelable {
    @SerializedName("amount_text")
    @Expose
    private String amount_text;
    @SerializedName("free_trial_text")
    @Expose
    private String free_trial_text;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * A nested Gson object filled from the discount key; it takes no part in the Parcel order
     * below.
     */
    @SerializedName("discount")
    @Expose
    private Discount discount;
    @SerializedName("duration_text")
    @Expose
    private String duration_text;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Primitive boolean, unlike the String for_profile in Plans, so the JSON value must be a
     * boolean and a missing key reads as false.
     */
    @SerializedName("for_profile")
    @Expose
    private boolean for_profile;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("save_text")
    @Expose
    private String save_text;
    @SerializedName("package_id")
    @Expose
    private String package_id;
    @SerializedName("original_amount")
    @Expose
    private String original_amount;
    @SerializedName("original_amount_text")
    @Expose
    private String original_amount_text;
    @SerializedName("promo_code")
    @Expose
    private String promo_code;
    /**
     * Kept as a String like the amounts, so it holds whatever text the JSON gave and must be
     * parsed before any arithmetic.
     */
    @SerializedName("percentage")
    @Expose
    private String percentage;

    /**
     * Reads in exactly the order writeToParcel writes: one byte for for_profile, then fifteen
     * strings from id to percentage. Adding a field means inserting it at the same position in
     * both methods.
     */
    protected Plan(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0, so true goes out as 1
        // and comes back as true.
        for_profile = in.readByte() != 0;
        id = in.readString();
        name = in.readString();
        code = in.readString();
        amount = in.readString();
        amount_text = in.readString();
        duration = in.readString();
        duration_text = in.readString();
        text = in.readString();
        free_trial_text = in.readString();
        save_text = in.readString();
        package_id = in.readString();
        original_amount = in.readString();
        original_amount_text = in.readString();
        promo_code = in.readString();
        percentage = in.readString();
    }

    /**
     * Writes the flag byte, then fifteen strings, matching the Parcel constructor step for step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer used here, so the flag goes out as the byte 1 for true or 0
        // for false.
        dest.writeByte((byte) (for_profile ? 1 : 0));
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(amount);
        dest.writeString(amount_text);
        dest.writeString(duration);
        dest.writeString(duration_text);
        dest.writeString(text);
        dest.writeString(free_trial_text);
        dest.writeString(save_text);
        dest.writeString(package_id);
        dest.writeString(original_amount);
        dest.writeString(original_amount_text);
        dest.writeString(promo_code);
        dest.writeString(percentage);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild Plan objects, and SubscriptionDetail
     * passes it to createTypedArrayList.
     */
    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getAmount_text() {
        return amount_text;
    }

    public String getCode() {
        return code;
    }

    public Discount getDiscount() {
        return discount;
    }

    public String getDuration() {
        return duration;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public String getFree_trial_text() {
        return free_trial_text;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public String getOriginal_amount_text() {
        return original_amount_text;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public String getSave_text() {
        return save_text;
    }

    public String getText() {
        return text;
    }

    public boolean isFor_profile() {
        return for_profile;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_text(String amount_text) {
        this.amount_text = amount_text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public void setFor_profile(boolean for_profile) {
        this.for_profile = for_profile;
    }

    public void setFree_trial_text(String free_trial_text) {
        this.free_trial_text = free_trial_text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public void setOriginal_amount_text(String original_amount_text) {
        this.original_amount_text = original_amount_text;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public void setSave_text(String save_text) {
        this.save_text = save_text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
