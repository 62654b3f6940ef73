/*
 * Carries a set of user-entered date values, parsed from JSON through Gson and passed between
 * Android components as a Parcelable. All five fields are strings. writeToParcel and the Parcel
 * constructor must handle them in the same order (date, date_type, week, day, pay_date), since a
 * Parcel holds no field names.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInputsJson implements Parcelable  {

    @Expose
    @SerializedName(value = "date")
    private String date;

    @Expose
    @SerializedName(value = "date_type")
    private String date_type;



    @Expose
    @SerializedName(value = "week")
    private String week;

    @Expose
    @SerializedName(value = "day")
    private String day;

    @Expose
    @SerializedName(value = "pay_date")
    private String pay_date;

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getDate()
    {
        return this.date;
    }

    public void setDate_type(String date_type)
    {
        this.date_type = date_type;
    }

    public String getDate_type()
    {
        return this.date_type;
    }

    public void setWeek(String week)
    {
        this.week = week;
    }

    public String getWeek()
    {
        return this.week;
    }

    public void setDay(String day)
    {
        this.day = day;
    }

    public String getDay()
    {
        return this.day;
    }

    public void setPay_date(String pay_date)
    {
        this.pay_date = pay_date;
    }

    public String getPay_date()
    {
        return this.pay_date;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any of these fields may be null; writeString and readString carry null through, so a
        // field left unset comes back unset.
        parcel.writeString(date);
        parcel.writeString(date_type);
        parcel.writeString(week);
        parcel.writeString(day);
        parcel.writeString(pay_date);
    }

    /**
     * This is the only constructor and it is protected. Code outside the package and its
     * subclasses therefore gets instances from CREATOR or through reflective creation such as
     * Gson's.
     */
    protected UserInputsJson(Parcel in) {
        date = in.readString();
        date_type = in.readString();
        week = in.readString();
        day = in.readString();
        pay_date = in.readString();
    }

    /**
     * newArray only allocates an array of nulls for Android to fill.
     */
    public static final Creator<UserInputsJson> CREATOR = new Creator<UserInputsJson>() {
        @Override
        public UserInputsJson createFromParcel(Parcel in) {
            return new UserInputsJson(in);
        }

        @Override
        public UserInputsJson[] newArray(int size) {
            return new UserInputsJson[size];
        }
    };
}
