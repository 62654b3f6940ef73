/*
 * Holds one pay period's start, end, cut-off and pay dates plus its id, all as unparsed strings.
 * Gson fills it from JSON. Android can also pass it between components as a Parcelable. Parcelling
 * goes from writeToParcel through CREATOR to the Parcel constructor, which reads the five strings
 * back in the order they were written. isDestroy is not parcelled, so every copy rebuilt from a
 * Parcel has it false.
 */
package com.telbeno.wac.model.payslip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayCycle implements Parcelable {
    /**
     * Android's Parcelable contract needs this field. createFromParcel hands the work to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PayCycle> CREATOR = new Parcelable.Creator<PayCycle>() {
        @Override
        public PayCycle createFromParcel(Parcel source) {
            return new PayCycle(source);
        }

        @Override
        public PayCycle[] newArray(int size) {
            return new PayCycle[size];
        }
    };

    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("cut_off_date")
    @Expose
    private String cutOffDate;
    @SerializedName("pay_date")
    @Expose
    private String payDate;
    @SerializedName("id")
    @Expose
    private String id;

    private boolean isDestroy;

    /**
     * The read order must match writeToParcel exactly: start, end, cut-off, pay, id. Changing the
     * order on only one side would swap the dates silently.
     */
    protected PayCycle(Parcel in) {
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.cutOffDate = in.readString();
        this.payDate = in.readString();
        this.id = in.readString();
    }

    /**
     * Leaves every field null and isDestroy false, so Gson or code using the setters can start
     * from an empty instance.
     */
    public PayCycle() {
    }

    @Override
    public int describeContents() {
        // Zero says the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.cutOffDate);
        dest.writeString(this.payDate);
        dest.writeString(this.id);
    }

    public String getCutOffDate() {
        return cutOffDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public void setCutOffDate(String cutOffDate) {
        this.cutOffDate = cutOffDate;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
