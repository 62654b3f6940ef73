/*
 * Holds a payment interval code and a nested UserInputsJson, both filled by Gson from the
 * "payment_interval_code" and "user_inputs_json" keys, and carries them between Android components
 * as a Parcelable. The parcel layout is the string followed by the nested parcelable, written by
 * writeToParcel and read back in that same order by the protected constructor.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetailer implements Parcelable {

    /**
     * Android finds this public static field by name when rebuilding the object from a parcel;
     * newArray only allocates slots, all null.
     */
    public static final Creator<PaymentDetailer> CREATOR = new Creator<PaymentDetailer>() {
        @Override
        public PaymentDetailer createFromParcel(Parcel in) {
            return new PaymentDetailer(in);
        }

        @Override
        public PaymentDetailer[] newArray(int size) {
            return new PaymentDetailer[size];
        }
    };
    @Expose
    @SerializedName("payment_interval_code")
    private String payment_interval_code;
    @Expose
    @SerializedName(value = "user_inputs_json")
    private UserInputsJson user_inputs_json;

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel is read by position and
     * not by name.
     */
    protected PaymentDetailer(Parcel in) {
        payment_interval_code = in.readString();
        // The UserInputsJson class loader lets the parcel find that type again, and a null written
        // by writeParcelable reads back as null.
        user_inputs_json = in.readParcelable(UserInputsJson.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payment_interval_code);
        dest.writeParcelable(this.user_inputs_json, flags);
    }

    public String getPayment_interval_code() {
        return this.payment_interval_code;
    }

    public void setPayment_interval_code(String payment_interval_code) {
        this.payment_interval_code = payment_interval_code;
    }

    public UserInputsJson getUser_inputs_json() {
        return this.user_inputs_json;
    }

    public void setUser_inputs_json(UserInputsJson user_inputs_json) {
        this.user_inputs_json = user_inputs_json;
    }
}
