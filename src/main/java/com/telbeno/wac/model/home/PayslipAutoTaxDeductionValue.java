/*
 * Holds one computed tax result for a payslip, with tax, NI and deduction amounts, ids and
 * timestamp strings, filled by Gson from JSON and carried between components as a Parcelable. The
 * parcel layout is three strings, three doubles and two ints. The constructor and writeToParcel
 * use that same order, which does not follow the field declaration order.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayslipAutoTaxDeductionValue implements Parcelable {

    public static final Creator<PayslipAutoTaxDeductionValue> CREATOR = new Creator<PayslipAutoTaxDeductionValue>() {
        @Override
        public PayslipAutoTaxDeductionValue createFromParcel(Parcel in) {
            return new PayslipAutoTaxDeductionValue(in);
        }

        @Override
        public PayslipAutoTaxDeductionValue[] newArray(int size) {
            return new PayslipAutoTaxDeductionValue[size];
        }
    };
    /**
     * Declared first but parcelled last among the doubles, after deduction and niAmount.
     */
    @Expose
    @SerializedName(value = "tax_amount")
    private double taxAmount;
    @Expose
    @SerializedName(value = "updated_at")
    private String updatedAt;
    @Expose
    @SerializedName(value = "created_at")
    private String createdAt;
    @Expose
    @SerializedName(value = "ni_amount")
    private double niAmount;
    @Expose
    @SerializedName(value = "payslip_id")
    private int payslipId;
    /**
     * If the key is absent from the JSON, the int keeps Java's default of 0.
     */
    @Expose
    @SerializedName(value = "id")
    private int id;
    @Expose
    @SerializedName(value = "api_response_date")
    private String apiResponseDate;
    @Expose
    @SerializedName(value = "deduction")
    private double deduction;

    /**
     * Reads are positional and must mirror writeToParcel. Reading taxAmount before deduction, for
     * example, would swap the two amounts without any error.
     */
    protected PayslipAutoTaxDeductionValue(Parcel in) {
        updatedAt = in.readString();
        createdAt = in.readString();
        apiResponseDate = in.readString();
        deduction = in.readDouble();
        niAmount = in.readDouble();
        taxAmount = in.readDouble();
        payslipId = in.readInt();
        id = in.readInt();
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first, then the doubles deduction, niAmount and taxAmount, then the ints
        // payslipId and id.
        dest.writeString(updatedAt);
        dest.writeString(createdAt);
        dest.writeString(apiResponseDate);
        dest.writeDouble(deduction);
        dest.writeDouble(niAmount);
        dest.writeDouble(taxAmount);
        dest.writeInt(payslipId);
        dest.writeInt(id);
    }

    /**
     * Returned as the raw string from JSON or the parcel; no date parsing happens in this class.
     */
    public String getApiResponseDate() {
        return this.apiResponseDate;
    }

    public void setApiResponseDate(String apiResponseDate) {
        this.apiResponseDate = apiResponseDate;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public double getDeduction() {
        return this.deduction;
    }

    public void setDeduction(double deduction) {
        this.deduction = deduction;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getNiAmount() {
        return this.niAmount;
    }

    public void setNiAmount(double niAmount) {
        this.niAmount = niAmount;
    }

    public int getPayslipId() {
        return this.payslipId;
    }

    public void setPayslipId(int payslipId) {
        this.payslipId = payslipId;
    }

    public double getTaxAmount() {
        return this.taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
