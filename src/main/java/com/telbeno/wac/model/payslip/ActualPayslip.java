/*
 * Keeps the "original" string of an uploaded payslip. Gson fills it, and it is sent through a
 * Parcel as one string that CREATOR rebuilds with the protected Parcel constructor. There is no
 * setter, so the value is fixed once it is read.
 */
package com.telbeno.wac.model.payslip;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The payslip file the user uploaded for a pay slip. */
public class ActualPayslip implements Parcelable {

    @SerializedName("original")
    @Expose
    private String original;

    public ActualPayslip() {
    }

    /**
     * This is the only Parcel value, read exactly as writeToParcel writes it. A null that was
     * written comes back as null.
     */
    protected ActualPayslip(Parcel in) {
        original = in.readString();
    }

    public static final Creator<ActualPayslip> CREATOR = new Creator<ActualPayslip>() {
        @Override
        public ActualPayslip createFromParcel(Parcel in) {
            return new ActualPayslip(in);
        }

        @Override
        public ActualPayslip[] newArray(int size) {
            return new ActualPayslip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(original);
    }

    public String getOriginal() {
        return original;
    }
}
