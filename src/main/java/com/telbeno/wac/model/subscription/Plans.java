/*
 * Holds one plan entry as parsed from the plans list of a coupon reply. It has the same display
 * and amount fields as Plan, but it is not Parcelable, keeps for_profile as a String and has no
 * discount, promo code or percentage. All values are Strings, so callers parse amounts and
 * durations themselves, and the getters and setters simply store and return references.
 */
package com.telbeno.wac.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plans
{
    @SerializedName("amount_text")
    @Expose
    private String amount_text;

    @SerializedName("free_trial_text")
    @Expose
    private String free_trial_text;

    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("duration_text")
    @Expose
    private String duration_text;

    /**
     * A JSON number here is kept as its string text, for example 9.99 becomes "9.99", so
     * arithmetic needs parsing first.
     */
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
     * A String rather than a boolean: a JSON true or false under this key arrives as the text
     * "true" or "false", and a missing key leaves null.
     */
    @SerializedName("for_profile")
    @Expose
    private String for_profile;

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

    public String getAmount ()
    {
        return amount;
    }

    public String getAmount_text()
    {
        return amount_text;
    }

    public String getCode()
    {
        return code;
    }

    public String getDuration()
    {
        return duration;
    }

    public String getDuration_text()
    {
        return duration_text;
    }

    /**
     * Returns the text form, so callers compare strings or parse it instead of testing a boolean.
     */
    public String getFor_profile()
    {
        return for_profile;
    }

    public String getFree_trial_text()
    {
        return free_trial_text;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getOriginal_amount()
    {
        return original_amount;
    }

    public String getOriginal_amount_text()
    {
        return original_amount_text;
    }

    public String getPackage_id()
    {
        return package_id;
    }

    public String getSave_text()
    {
        return save_text;
    }

    public String getText()
    {
        return text;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setAmount_text(String amount_text)
    {
        this.amount_text = amount_text;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setDuration_text(String duration_text)
    {
        this.duration_text = duration_text;
    }

    /**
     * Stores any text given; nothing here checks that it is "true" or "false".
     */
    public void setFor_profile(String for_profile)
    {
        this.for_profile = for_profile;
    }

    public void setFree_trial_text(String free_trial_text)
    {
        this.free_trial_text = free_trial_text;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOriginal_amount(String original_amount)
    {
        this.original_amount = original_amount;
    }

    public void setOriginal_amount_text(String original_amount_text)
    {
        this.original_amount_text = original_amount_text;
    }

    public void setPackage_id(String package_id)
    {
        this.package_id = package_id;
    }

    public void setSave_text(String save_text)
    {
        this.save_text = save_text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
