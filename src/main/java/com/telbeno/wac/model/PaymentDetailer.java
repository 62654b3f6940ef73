/*
 * Describes a payment setup received as JSON: an id, a payment interval id, the user-input object,
 * an hourly pay string and the full PaymentInterval. The class is parcelable and writes its two
 * nested objects as nested parcelables. PaymentUserInputJson and PaymentInterval must therefore be
 * Parcelable themselves and keep their own read and write orders in step.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.paymentinterval.PaymentInterval;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetailer implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("payment_interval_id")
    private String payment_interval_id;
    /**
     * Gson parses this key into a PaymentUserInputJson object, so the JSON must carry an object
     * here, not a string.
     */
    @Expose
    @SerializedName("user_inputs_json")
    private PaymentUserInputJson user_inputs_json;
    /**
     * hourly_pay keeps the server's text; this class does no numeric conversion.
     */
    @Expose
    @SerializedName("hourly_pay")
    private String hourly_pay;
    @Expose
    @SerializedName("payment_interval")
    private PaymentInterval payment_interval;

    /**
     * Reads in the exact order of writeToParcel: id, interval id, user inputs, hourly pay, then
     * interval. Each nested read passes that class's loader so the framework can find its CREATOR.
     */
    protected PaymentDetailer(Parcel in) {
        id = in.readString();
        payment_interval_id = in.readString();
        user_inputs_json = in.readParcelable(PaymentUserInputJson.class.getClassLoader());
        hourly_pay = in.readString();
        payment_interval = in.readParcelable(PaymentInterval.class.getClassLoader());
    }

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

    public String getHourly_pay() {
        return hourly_pay;
    }

    public String getId() {
        return id;
    }

    public PaymentInterval getPayment_interval() {
        return payment_interval;
    }

    public String getPayment_interval_id() {
        return payment_interval_id;
    }

    public PaymentUserInputJson getUser_inputs_json() {
        return user_inputs_json;
    }

    public void setHourly_pay(String hourly_pay) {
        this.hourly_pay = hourly_pay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayment_interval(PaymentInterval payment_interval) {
        this.payment_interval = payment_interval;
    }

    public void setPayment_interval_id(String payment_interval_id) {
        this.payment_interval_id = payment_interval_id;
    }

    public void setUser_inputs_json(PaymentUserInputJson user_inputs_json) {
        this.user_inputs_json = user_inputs_json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(payment_interval_id);
        // A null user_inputs_json or payment_interval is written as a null marker and read back as
        // null.
        dest.writeParcelable(user_inputs_json, flags);
        dest.writeString(hourly_pay);
        dest.writeParcelable(payment_interval, flags);
    }
}
