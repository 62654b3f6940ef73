/*
 * Holds a user's tax details as returned in JSON, binding each field through its @SerializedName
 * key with Gson, and lets them travel between Android components as a Parcelable. Monetary totals
 * and the tax code are kept as strings exactly as received, so callers must parse them before any
 * arithmetic. writeToParcel and the protected Parcel constructor share one field order, and that
 * shared order is the only thing linking written values to read ones.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTaxDetail implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("tax_code")
    private String taxCode;

    /**
     * Kept as a String, so it holds whatever text the JSON carried, or null when the key is
     * missing.
     */
    @Expose
    @SerializedName("gross_salary_till_last_paycycle")
    private String grossSalaryTillLastPayCycle;

    /**
     * Primitive int, so a missing user_id leaves 0. It is written with writeInt and read with
     * readInt at the fifth position in the parcel stream.
     */
    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("payslip_type")
    private String payslipType;

    @Expose
    @SerializedName("tax_paid_till_last_paycycle")
    private String taxPaidTillLastPayCycle;


    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel written by
     * writeToParcel.
     */
    public static final Creator<UserTaxDetail> CREATOR = new Creator<UserTaxDetail>() {
        @Override
        public UserTaxDetail createFromParcel(Parcel in) {
            return new UserTaxDetail(in);
        }

        @Override
        public UserTaxDetail[] newArray(int size) {
            return new UserTaxDetail[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getGrossSalaryTillLastPayCycle() {
        return grossSalaryTillLastPayCycle;
    }

    public void setGrossSalaryTillLastPayCycle(String grossSalaryTillLastPayCycle) {
        this.grossSalaryTillLastPayCycle = grossSalaryTillLastPayCycle;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPayslipType() {
        return payslipType;
    }

    public void setPayslipType(String payslipType) {
        this.payslipType = payslipType;
    }

    public String getTaxPaidTillLastPayCycle() {
        return taxPaidTillLastPayCycle;
    }

    public void setTaxPaidTillLastPayCycle(String taxPaidTillLastPayCycle) {
        this.taxPaidTillLastPayCycle = taxPaidTillLastPayCycle;
    }


    // Parcelable implementation

    protected UserTaxDetail(Parcel in) {
        // Reads in the same order writeToParcel writes; inserting a field in only one of the two
        // methods would shift every later value.
        id = in.readString();
        country = in.readString();
        taxCode = in.readString();
        grossSalaryTillLastPayCycle = in.readString();
        userId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        payslipType = in.readString();
        taxPaidTillLastPayCycle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(country);
        dest.writeString(taxCode);
        dest.writeString(grossSalaryTillLastPayCycle);
        dest.writeInt(userId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(payslipType);
        dest.writeString(taxPaidTillLastPayCycle);
    }

    /**
     * Lets Gson and other callers create an empty instance, with every string null and userId 0.
     */
    public UserTaxDetail() {
    }
}
