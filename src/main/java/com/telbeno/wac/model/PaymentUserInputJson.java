/*
 * Holds the pay schedule choices a user entered, as five strings parsed from JSON: date,
 * date_type, week, day and pay_date. PaymentDetailer carries it as a nested parcelable.
 * writeToParcel and the protected constructor share the fixed parcel order date, date_type, week,
 * day, payDate.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentUserInputJson implements Parcelable {
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("date_type")
    private String date_type;
    @Expose
    @SerializedName("week")
    private String week;
    @Expose
    @SerializedName("day")
    private String day;
    /**
     * The Java field payDate is bound to the JSON key pay_date only through this annotation.
     */
    @Expose
    @SerializedName("pay_date")
    private String payDate;

    public String getDate() {
        return date;
    }

    public String getDate_type() {
        return date_type;
    }

    public String getDay() {
        return day;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this write sequence must be mirrored in the parcel constructor; otherwise
        // every later field is read into the wrong member.
        dest.writeString(date);
        dest.writeString(date_type);
        dest.writeString(week);
        dest.writeString(day);
        dest.writeString(payDate);
    }
    public static final Creator<PaymentUserInputJson> CREATOR = new Creator<PaymentUserInputJson>() {
        @Override
        public PaymentUserInputJson createFromParcel(Parcel in) {
            return new PaymentUserInputJson(in);
        }

        @Override
        public PaymentUserInputJson[] newArray(int size) {
            return new PaymentUserInputJson[size];
        }
    };

    protected PaymentUserInputJson(Parcel in) {
        date = in.readString();
        date_type = in.readString();
        week = in.readString();
        day = in.readString();
        payDate = in.readString();
    }

    /**
     * The public empty constructor lets the object be created and then filled through setters or
     * by Gson.
     */
    public PaymentUserInputJson() {

    }

}
