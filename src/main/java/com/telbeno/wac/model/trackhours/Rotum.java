/*
 * Models one rota entry that Gson fills from JSON and Android passes through a Parcel. The time
 * getters rebuild full timestamps: each passes the stored time to AppUtils.reformatDateWithLocale
 * with the full pattern and a time-only pattern, prefixes the result with rota_date and writes it
 * back into the field. getEnd_time also moves the end forward a day when it falls before
 * start_time. Because those getters overwrite fields, what writeToParcel sends depends on whether
 * they ran first.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.rotaBreak.RotaBreaks;

import app.common.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Rotum implements Parcelable {


    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("rota_date")
    private String rota_date;
    @Expose
    @SerializedName("start_time")
    private String start_time;
    @Expose
    @SerializedName("end_time")
    private String end_time;
    @Expose
    @SerializedName("is_day_off")
    private boolean is_day_off;
    @Expose
    @SerializedName("rota_breaks")
    private ArrayList<RotaBreaks> rotaBreaks;

    /**
     * Reads in the same order writeToParcel writes. The day-off byte is true when nonzero, and the
     * breaks list is rebuilt through RotaBreaks.CREATOR.
     */
    protected Rotum(Parcel in) {
        id = in.readString();
        rota_date = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        is_day_off = in.readByte() != 0;
        rotaBreaks = in.createTypedArrayList(RotaBreaks.CREATOR);
    }

    public static final Creator<Rotum> CREATOR = new Creator<Rotum>() {
        @Override
        public Rotum createFromParcel(Parcel in) {
            return new Rotum(in);
        }

        @Override
        public Rotum[] newArray(int size) {
            return new Rotum[size];
        }
    };

    /**
     * start_time is parsed below as stored, not through getStart_time, so the comparison uses
     * whatever the last getStart_time call or setter left in that field.
     */
    public String getEnd_time() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        String currentTime = "'T'HH:mm:ss.SSSZ";
        String startTime = AppUtils.reformatDateWithLocale(end_time,
                pattern, currentTime);
        // The concatenation parses below only if rota_date supplies the yyyy-MM-dd part of the
        // full pattern.
        end_time = rota_date + startTime;

        // An end time before the start time means the shift runs past midnight
        try {
            Date startTimeDate = simpleDateFormat.parse(start_time);
            Date endTimeDate = simpleDateFormat.parse(end_time);

            // Example: a start of 22:00 and an end of 06:00 on the same rota_date put the end
            // before the start, so the end becomes 06:00 on the next day. Equal times stay
            // unchanged.
            if (endTimeDate.before(startTimeDate)) {
                // Calendar and the formatter both use the default time zone, so the rewritten end
                // carries that zone's offset through the Z field.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endTimeDate);
                calendar.add(Calendar.DATE, 1); // Increment the date by 1
                end_time = simpleDateFormat.format(calendar.getTime());
            }

        } catch (ParseException e) {
            // A ParseException from either string is rethrown unchecked, so a malformed time stops
            // the caller instead of returning a value.
            throw new RuntimeException(e);
        }

        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<RotaBreaks> getRotaBreaks() {
        return rotaBreaks;
    }

    public void setRotaBreaks(ArrayList<RotaBreaks> rotaBreaks) {
        this.rotaBreaks = rotaBreaks;
    }

    public String getRota_date() {
        return rota_date;
    }

    public void setRota_date(String rota_date) {
        this.rota_date = rota_date;
    }

    /**
     * Does the same rebuild as getEnd_time, without the check for a shift that runs past midnight.
     */
    public String getStart_time() {
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        String currentTime = "'T'HH:mm:ss.SSSZ";
        String startTime = AppUtils.reformatDateWithLocale(start_time, pattern, currentTime);
        start_time = rota_date + startTime;
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public boolean isIs_day_off() {
        return is_day_off;
    }

    public void setIs_day_off(boolean is_day_off) {
        this.is_day_off = is_day_off;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(rota_date);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeByte((byte) (is_day_off ? 1 : 0));
        dest.writeTypedList(rotaBreaks);
    }

}
