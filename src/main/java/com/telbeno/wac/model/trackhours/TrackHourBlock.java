/*
 * Describes a block of tracked hours over a date range, with its payment type, hours, wage,
 * earnings, disabled dates and paid days. Gson maps it from JSON keys, and Parcel moves it between
 * Android components. The protected Parcel constructor and writeToParcel must agree on field
 * order, and CREATOR connects the two.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackHourBlock implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("start_date")
    private String startDate;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    @Expose
    @SerializedName("track_hour_type_id")
    private String trackHourTypeId;

    @Expose
    @SerializedName("payment_type")
    private String paymentType;

    /**
     * A double, unlike the string-typed amounts beside it, so fractional hours such as 7.5 parse
     * directly. A missing key leaves 0.0.
     */
    @Expose
    @SerializedName("total_hours")
    private double totalHours;

    @Expose
    @SerializedName("hourly_wage")
    private String hourlyWage;

    @Expose
    @SerializedName("total_earning")
    private String totalEarning;

    /**
     * The explicit null initialiser means the field stays null until JSON or a Parcel supplies a
     * list. Callers must check for null before iterating.
     */
    @Expose
    @SerializedName("fetch_disabled_dates")
    private List<String> fetchDisabledDates = null;

    @Expose
    @SerializedName("track_hour_paid_days")
    private List<TrackHourPaidDays> trackHourPaidDays = null;

    @Expose
    @SerializedName("is_subscription_locked")
    private boolean isSubscriptionLocked;

    /**
     * The only constructor takes a Parcel and is protected, so code outside the package and its
     * subclasses obtains instances through CREATOR or reflective deserialisation.
     */
    protected TrackHourBlock(Parcel in) {
        this.id = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.trackHourTypeId = in.readString();
        this.paymentType = in.readString();
        // Read as a double to match writeDouble at the same position in writeToParcel. Reading it
        // with another width would misalign everything after it.
        this.totalHours = in.readDouble();
        this.hourlyWage = in.readString();
        this.totalEarning = in.readString();
        this.fetchDisabledDates = in.createStringArrayList();
        // Each paid-day entry is rebuilt through the TrackHourPaidDays CREATOR. A null list
        // written by writeTypedList comes back as null.
        this.trackHourPaidDays = in.createTypedArrayList(TrackHourPaidDays.CREATOR);
        this.isSubscriptionLocked = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild blocks from a Parcel. TrackHour relies on it
     * when it reads its nested block with readParcelable.
     */
    public static final Creator<TrackHourBlock> CREATOR = new Creator<TrackHourBlock>() {
        @Override
        public TrackHourBlock createFromParcel(Parcel in) {
            return new TrackHourBlock(in);
        }

        @Override
        public TrackHourBlock[] newArray(int size) {
            return new TrackHourBlock[size];
        }
    };

    public boolean isSubscriptionLocked() {
        return isSubscriptionLocked;
    }

    public void setSubscriptionLocked(boolean subscriptionLocked) {
        isSubscriptionLocked = subscriptionLocked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTrackHourTypeId() {
        return trackHourTypeId;
    }

    public void setTrackHourTypeId(String trackHourTypeId) {
        this.trackHourTypeId = trackHourTypeId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    public String getHourlyWage() {
        return hourlyWage;
    }

    public void setHourlyWage(String hourlyWage) {
        this.hourlyWage = hourlyWage;
    }

    public String getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(String totalEarning) {
        this.totalEarning = totalEarning;
    }

    /**
     * Returns the stored list, not a copy, and it can be null.
     */
    public List<String> getFetchDisabledDates() {
        return fetchDisabledDates;
    }

    public void setFetchDisabledDates(List<String> fetchDisabledDates) {
        this.fetchDisabledDates = fetchDisabledDates;
    }

    public List<TrackHourPaidDays> getTrackHourPaidDays() {
        return trackHourPaidDays;
    }

    public void setTrackHourPaidDays(List<TrackHourPaidDays> trackHourPaidDays) {
        this.trackHourPaidDays = trackHourPaidDays;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The field order here must match the Parcel constructor exactly. Adding a field means
     * appending it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(trackHourTypeId);
        dest.writeString(paymentType);
        dest.writeDouble(totalHours);
        dest.writeString(hourlyWage);
        dest.writeString(totalEarning);
        // A null list is written as length -1, which createStringArrayList reads back as null, so
        // null and empty stay distinct.
        dest.writeStringList(fetchDisabledDates);
        dest.writeTypedList(trackHourPaidDays);
        // The flag travels as byte 1 or 0. The constructor treats any nonzero byte as true.
        dest.writeByte((byte) (isSubscriptionLocked ? 1 : 0));
    }
}
