/*
 * Holds a payment interval's id and code. Gson reads them from JSON, and CREATOR moves them
 * through a Parcel. Unlike the read-only models beside it, both fields also have setters. The
 * Parcel order is id, then code, in both writeToParcel and the Parcel constructor.
 */
package com.telbeno.wac.model.paymentinterval;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** How often a workplace pays (its code, e.g. weekly or monthly). */
public class PaymentInterval implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("code")
    @Expose
    private String code;

    public PaymentInterval() {
    }

    /**
     * Reads in writeToParcel's order. Both fields are strings, so a mismatch would not fail; it
     * would just swap id and code.
     */
    protected PaymentInterval(Parcel in) {
        id = in.readString();
        code = in.readString();
    }

    public static final Creator<PaymentInterval> CREATOR = new Creator<PaymentInterval>() {
        @Override
        public PaymentInterval createFromParcel(Parcel in) {
            return new PaymentInterval(in);
        }

        @Override
        public PaymentInterval[] newArray(int size) {
            return new PaymentInterval[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
    }

    public String getId() {
        return id;
    }

    /**
     * A setter changes only this object. A copy already written to a Parcel keeps the values it
     * had when it was written.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
