/*
 * Holds one payslip deduction line. It is filled from JSON by Gson, whose @SerializedName keys
 * bind each field whatever its Java name, and it travels between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and with the same types, because a Parcel is a plain sequential stream with no field
 * names. Amounts and percentages are kept as strings, so callers parse them before doing any
 * arithmetic. The field initializers act as defaults, which stay in place when the no-arg
 * constructor is used and a key is absent.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayslipDeduction implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id = "";
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("position")
    private int position = 0;
    /**
     * Defaults to "by_amount", with deductionAmount "0.00" and deductionPercent "0", so a freshly
     * built deduction reads as a zero fixed amount.
     */
    @Expose
    @SerializedName("deduction_type")
    private String deductionType = "by_amount";
    @Expose
    @SerializedName("deduction_amount")
    private String deductionAmount = "0.00";
    @Expose
    @SerializedName("deduction_percent")
    private String deductionPercent = "0";
    @Expose
    @SerializedName("payslip_id")
    private int payslipId = 0;
    @Expose
    @SerializedName("deduction")
    private String deduction = "0";
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    boolean isSpinnerInitialized = false;

    @Expose
    @SerializedName("is_default")
    private boolean isDefault = false;

    @Expose
    @SerializedName("enable_ni")
    private boolean enable_ni;

    @Expose
    @SerializedName("ni_not_paid")
    private boolean niNotPaid;

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<PayslipDeduction> CREATOR = new Creator<PayslipDeduction>() {
        @Override
        public PayslipDeduction createFromParcel(Parcel in) {
            return new PayslipDeduction(in);
        }

        @Override
        public PayslipDeduction[] newArray(int size) {
            return new PayslipDeduction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here is matched in order by a read in the Parcel constructor.
        // deductionPercent goes before deductionAmount in both places, unlike the field order
        // above, and the two methods must stay in step or the values would swap.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(position);
        dest.writeString(deductionType);
        dest.writeString(deductionPercent);
        dest.writeString(deductionAmount);
        dest.writeInt(payslipId);
        dest.writeString(deduction);
        // createdAt and updatedAt have no initializer and may be null; writeString and readString
        // carry null through unchanged.
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (enable_ni ? 1 : 0));
        dest.writeByte((byte) (niNotPaid ? 1 : 0));
    }

    public PayslipDeduction() {
    }

    /**
     * Reads fields back in exactly the sequence writeToParcel wrote them, so a new field must be
     * added at the same position in both methods.
     */
    public PayslipDeduction(Parcel in) {
        id = in.readString();
        name = in.readString();
        position = in.readInt();
        deductionType = in.readString();
        deductionPercent = in.readString();
        deductionAmount = in.readString();
        payslipId = in.readInt();
        deduction = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        isDefault = in.readByte() != 0;
        enable_ni = in.readByte() != 0;
        niNotPaid = in.readByte() != 0;
    }

    // Getters and Setters

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDeductionType() {
        return deductionType;
    }

    public void setDeductionType(String deductionType) {
        this.deductionType = deductionType;
    }

    public String getDeductionPercent() {
        return deductionPercent;
    }

    public void setDeductionPercent(String deductionPercent) {
        this.deductionPercent = deductionPercent;
    }

    public String getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public int getPayslipId() {
        return payslipId;
    }

    public void setPayslipId(int payslipId) {
        this.payslipId = payslipId;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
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

    public boolean isSpinnerInitialized() {
        return isSpinnerInitialized;
    }

    public void setSpinnerInitialized(boolean spinnerInitialized) {
        isSpinnerInitialized = spinnerInitialized;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isEnable_ni() {
        return enable_ni;
    }

    public void setEnable_ni(boolean enable_ni) {
        this.enable_ni = enable_ni;
    }

    public boolean getNiNotPaid() {
        return niNotPaid;
    }

    public void setNiNotPaid(boolean niNotPaid) {
        this.niNotPaid = niNotPaid;
    }
}
