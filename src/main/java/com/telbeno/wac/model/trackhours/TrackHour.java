/*
 * Holds one tracked work shift as the server describes it in JSON, and carries it between Android
 * components through a Parcel. Gson fills the fields by the key in each SerializedName. The nested
 * objects and lists (workplace, rota, map images, breaks, documents, overtime rules, the hour
 * block) are Parcelable types of their own. writeToParcel and the protected Parcel constructor
 * form one contract: they handle the same fields in the same order. CREATOR is the entry point
 * Android uses to rebuild an instance from that stream. Apart from the two Parcel routines, every
 * method is a plain getter or setter with no checks.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Times, counts, amounts and pay are held as the server's raw strings, so no parsing or arithmetic
 * happens here. Callers must convert them and handle null, which is what a field holds when its
 * key is absent.
 */
public class TrackHour implements Parcelable {
    /**
     * The JSON key is given twice, once in Expose and once in SerializedName. A Gson instance set
     * to skip unexposed fields still reads and writes this field, and the field can be renamed
     * without changing the JSON key.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("state")
    private String state;
    /**
     * The shift start and the wac-in time are separate values. Both can be set through the public
     * constructor.
     */
    @Expose
    @SerializedName("shift_start_at")
    private String shift_start_at;
    @Expose
    @SerializedName("shift_end_at")
    private String shift_end_at;
    @Expose
    @SerializedName("wac_in_at")
    private String wac_in_at;
    @Expose
    @SerializedName("temp_wac_out_at")
    private String temp_wac_out_at;
    @Expose
    @SerializedName("wac_out_at")
    private String wac_out_at;
    /**
     * Declared as a String even though it is a count, so a numeric JSON value is read as its text
     * form.
     */
    @Expose
    @SerializedName("break_count")
    private String break_count;
    @Expose
    @SerializedName("total_break_time")
    private String total_break_time;
    @Expose
    @SerializedName("total_time")
    private String total_time;
    @Expose
    @SerializedName("total_payable_time")
    private String total_payable_time;
    @Expose
    @SerializedName("total_non_payable_break_time")
    private String total_non_payable_break_time;
    @Expose
    @SerializedName("worked_time")
    private String worked_time;
    @Expose
    @SerializedName("extra_time")
    private String extra_time;
    @Expose
    @SerializedName("total_earning")
    private String total_earning;
    @Expose
    @SerializedName("earning")
    private String earning;
    @Expose
    @SerializedName("extra_earning")
    private String extra_earning;
    @Expose
    @SerializedName("hourly_pay")
    private String hourly_pay;
    @Expose
    @SerializedName("notes")
    private String notes;
    /**
     * The nested objects are parsed by Gson from JSON objects and parcelled with writeParcelable.
     * Each must stay Parcelable, or the Parcel routines below stop compiling.
     */
    @Expose
    @SerializedName("active_shift_break")
    private ActiveShiftBreak active_shift_break;
    @Expose
    @SerializedName("workplace")
    private Workplace workplace;
    @Expose
    @SerializedName("rotum")
    private Rotum rotum;
    @Expose
    @SerializedName("map_images")
    private MapImages map_images;

    /**
     * Declared as ArrayList rather than List because createTypedArrayList in the Parcel
     * constructor returns an ArrayList, which assigns here without a cast.
     */
    @Expose
    @SerializedName("shift_breaks")
    private ArrayList<ShiftBreak> shift_breaks;


    /**
     * track_hour_documents
     */

    @Expose
    @SerializedName("track_hour_documents")
    private ArrayList<TrackHourDocument> track_hour_documents;

    /**
     * A primitive boolean cannot be null, so a missing or null JSON key leaves it false. A null
     * cannot be told apart from an explicit false.
     */
    @Expose
    @SerializedName("is_tracking")
    private boolean is_tracking;

    @Expose
    @SerializedName("is_map_generated")
    private boolean is_map_generated;

    @Expose
    @SerializedName("is_tracked_partially")
    private boolean is_tracked_partially;

    @Expose
    @SerializedName("is_location_points_present")
    private boolean is_location_points_present;

    @Expose
    @SerializedName("show_rating_popup")
    private boolean show_rating_popup;

    /**
     * The JSON key "overtimes" does not match the field name. Searching the JSON for
     * "overtime_details" will not find this data.
     */
    @Expose
    @SerializedName("overtimes")
    private List<OvertimeDetails> overtime_details;
    @Expose
    @SerializedName("overtime_extra_earning")
    private String overtime_extra_earning;

    /**
     * From here on, fields use camelCase names mapped to snake_case JSON keys. The accessors
     * follow the field names, not the keys.
     */
    @Expose
    @SerializedName("entered_flag")
    private boolean enteredFlag;

    @Expose
    @SerializedName("calculate_custom_earning")
    private String calculateCustomEarning;

    @Expose
    @SerializedName("track_hour_type_id")
    private String trackHourTypeId;

    @Expose
    @SerializedName("track_hour_block")
    private TrackHourBlock trackHourBlock;

    /**
     * An int field, so Gson expects a whole number. A value such as 2.5 makes the parse fail
     * rather than being rounded.
     */
    @Expose
    @SerializedName("calculate_custom_holiday_hours")
    private int calculateCustomHolidayHours;

    @Expose
    @SerializedName("is_belonging_to_a_payslip")
    private boolean isBelongingToAPayslip;

    @Expose
    @SerializedName("is_auto_overtime")
    private boolean isAutoOvertime;
    @Expose
    @SerializedName("applied_overtime_rules")
    private List<AppliedOvertimeRules> appliedOvertimeRules;
    @Expose
    @SerializedName("in_source")
    private String inSource;
    @Expose
    @SerializedName("total_overtime")
    private int totalOvertime;
    @Expose
    @SerializedName("overtime_earning")
    private String overtimeEarning;
    @Expose
    @SerializedName("initial_is_auto_overtime")
    private boolean initialIsAutoOvertime;
    /**
     * A plain string list, parcelled with writeStringList and createStringArrayList instead of the
     * typed-list calls used for the model lists.
     */
    @Expose
    @SerializedName("overtime_rates")
    private List<String> overtimeRates;
    @Expose
    @SerializedName("is_subscription_locked")
    private boolean isSubscriptionLocked;

    /**
     * Fields not passed in keep their defaults (null, false, 0) until a setter runs.
     */
    public TrackHour(String id, String state, String shift_start_at, String wac_in_at) {
        // The values are stored as given, with no checks, so any of the four may be null.
        this.id = id;
        this.state = state;
        this.shift_start_at = shift_start_at;
        this.wac_in_at = wac_in_at;
    }


    /**
     * Returns the list this object holds, not a copy, so changes through the returned list change
     * this track hour.
     */
    public List<String> getOvertimeRates() {
        return overtimeRates;
    }

    public void setOvertimeRates(List<String> overtimeRates) {
        this.overtimeRates = overtimeRates;
    }


    public boolean isSubscriptionLocked() {
        return isSubscriptionLocked;
    }

    public void setSubscriptionLocked(boolean isSubscriptionLocked) {
        this.isSubscriptionLocked = isSubscriptionLocked;
    }

    /**
     * Writes every field in one fixed order that the Parcel constructor below reads back. For
     * example, a shift with only id "7" and is_tracking true writes "7", eighteen null strings,
     * four null parcelables, two null lists, then byte 1, and reading back gives the same values.
     * Inserting, removing or reordering one line here without the matching line there shifts every
     * later value onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.state);
        dest.writeString(this.shift_start_at);
        dest.writeString(this.shift_end_at);
        dest.writeString(this.wac_in_at);
        dest.writeString(this.temp_wac_out_at);
        dest.writeString(this.wac_out_at);
        dest.writeString(this.break_count);
        dest.writeString(this.total_break_time);
        dest.writeString(this.total_time);
        dest.writeString(this.total_payable_time);
        dest.writeString(this.total_non_payable_break_time);
        dest.writeString(this.worked_time);
        dest.writeString(this.extra_time);
        dest.writeString(this.total_earning);
        dest.writeString(this.earning);
        dest.writeString(this.extra_earning);
        dest.writeString(this.hourly_pay);
        dest.writeString(this.notes);
        // writeParcelable accepts null. It records a null marker that readParcelable turns back
        // into null, so unset nested objects round-trip safely.
        dest.writeParcelable(this.active_shift_break, flags);
        dest.writeParcelable(this.workplace, flags);
        dest.writeParcelable(this.rotum, flags);
        dest.writeParcelable(this.map_images, flags);
        // A null list is written as a -1 length and comes back as null from createTypedArrayList.
        // An empty list comes back as a new empty ArrayList, so null and empty stay distinct.
        dest.writeTypedList(this.shift_breaks);
        dest.writeTypedList(this.track_hour_documents);
        // Parcel has no plain boolean write here, so each flag travels as byte 1 for true and 0
        // for false. These bytes must line up with the readByte calls in the constructor.
        dest.writeByte(this.is_tracking ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_map_generated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_tracked_partially ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_location_points_present ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_rating_popup ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.overtime_details);
        dest.writeString(this.overtime_extra_earning);
        dest.writeByte(this.enteredFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.calculateCustomEarning);
        dest.writeString(this.trackHourTypeId);
        dest.writeParcelable(this.trackHourBlock, flags);
        // The two int fields go out with writeInt and must be read with readInt at the same
        // position. A mismatched read width corrupts every later field.
        dest.writeInt(this.calculateCustomHolidayHours);
        dest.writeByte(this.isBelongingToAPayslip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAutoOvertime ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.appliedOvertimeRules);
        dest.writeString(this.inSource);
        dest.writeInt(this.totalOvertime);
        dest.writeString(this.overtimeEarning);
        dest.writeByte(this.initialIsAutoOvertime ? (byte) 1 : (byte) 0);
        // A null string list is written as length -1 and read back as null by
        // createStringArrayList.
        dest.writeStringList(this.overtimeRates);
        dest.writeByte(this.isSubscriptionLocked ? (byte) 1 : (byte) 0);
    }

    /**
     * Android calls this through CREATOR. It must read exactly the sequence writeToParcel wrote,
     * field for field. A new field has to be appended at the same place in both methods.
     */
    protected TrackHour(Parcel in) {
        this.id = in.readString();
        this.state = in.readString();
        this.shift_start_at = in.readString();
        this.shift_end_at = in.readString();
        this.wac_in_at = in.readString();
        this.temp_wac_out_at = in.readString();
        this.wac_out_at = in.readString();
        this.break_count = in.readString();
        this.total_break_time = in.readString();
        this.total_time = in.readString();
        this.total_payable_time = in.readString();
        this.total_non_payable_break_time = in.readString();
        this.worked_time = in.readString();
        this.extra_time = in.readString();
        this.total_earning = in.readString();
        this.earning = in.readString();
        this.extra_earning = in.readString();
        this.hourly_pay = in.readString();
        this.notes = in.readString();
        // Passes the nested type's class loader so that readParcelable can load the concrete class
        // named in the stream.
        this.active_shift_break = in.readParcelable(ActiveShiftBreak.class.getClassLoader());
        this.workplace = in.readParcelable(Workplace.class.getClassLoader());
        this.rotum = in.readParcelable(Rotum.class.getClassLoader());
        this.map_images = in.readParcelable(MapImages.class.getClassLoader());
        // Each element is rebuilt through that element type's own CREATOR. The result is a fresh
        // ArrayList, or null if null was written.
        this.shift_breaks = in.createTypedArrayList(ShiftBreak.CREATOR);
        this.track_hour_documents = in.createTypedArrayList(TrackHourDocument.CREATOR);
        // Any nonzero byte counts as true. writeToParcel only ever writes 0 or 1.
        this.is_tracking = in.readByte() != 0;
        this.is_map_generated = in.readByte() != 0;
        this.is_tracked_partially = in.readByte() != 0;
        this.is_location_points_present = in.readByte() != 0;
        this.show_rating_popup = in.readByte() != 0;
        // Stored into a List field, but after unparcelling it always holds an ArrayList.
        this.overtime_details = in.createTypedArrayList(OvertimeDetails.CREATOR);
        this.overtime_extra_earning = in.readString();
        this.enteredFlag = in.readByte() != 0;
        this.calculateCustomEarning = in.readString();
        this.trackHourTypeId = in.readString();
        this.trackHourBlock = in.readParcelable(TrackHourBlock.class.getClassLoader());
        this.calculateCustomHolidayHours = in.readInt();
        this.isBelongingToAPayslip = in.readByte() != 0;
        this.isAutoOvertime = in.readByte() != 0;
        this.appliedOvertimeRules = in.createTypedArrayList(AppliedOvertimeRules.CREATOR);
        this.inSource = in.readString();
        this.totalOvertime = in.readInt();
        this.overtimeEarning = in.readString();
        this.initialIsAutoOvertime = in.readByte() != 0;
        // Reads the list written by writeStringList, so the list comes back as null, empty or
        // filled exactly as it was sent.
        this.overtimeRates = in.createStringArrayList();
        this.isSubscriptionLocked = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by its exact name, CREATOR, when it rebuilds a TrackHour
     * from a Parcel or Bundle. newArray lets it allocate typed arrays.
     */
    public static final Parcelable.Creator<TrackHour> CREATOR = new Parcelable.Creator<TrackHour>() {
        @Override
        public TrackHour createFromParcel(Parcel source) {
            return new TrackHour(source);
        }

        @Override
        public TrackHour[] newArray(int size) {
            return new TrackHour[size];
        }
    };

    public String getInSource() {
        return inSource;
    }

    public void setInSource(String inSource) {
        this.inSource = inSource;
    }

    public String getCalculateCustomEarning() {
        return calculateCustomEarning;
    }

    public void setCalculateCustomEarning(String calculateCustomEarning) {
        this.calculateCustomEarning = calculateCustomEarning;
    }

    public boolean isEnteredFlag() {
        return enteredFlag;
    }

    /**
     * The current auto-overtime flag. It is stored separately from initialIsAutoOvertime, and
     * nothing here keeps the two in step.
     */
    public boolean isAutoOvertime() {
        return isAutoOvertime;
    }

    public void setAutoOvertime(boolean autoOvertime) {
        isAutoOvertime = autoOvertime;
    }

    /**
     * Returns the stored list itself, which may be null when the JSON had no such key.
     */
    public List<AppliedOvertimeRules> getAppliedOvertimeRules() {
        return appliedOvertimeRules;
    }

    public void setAppliedOvertimeRules(List<AppliedOvertimeRules> appliedOvertimeRules) {
        this.appliedOvertimeRules = appliedOvertimeRules;
    }

    public int getCalculateCustomHolidayHours() {
        return calculateCustomHolidayHours;
    }

    public void setCalculateCustomHolidayHours(int calculateCustomHolidayHours) {
        this.calculateCustomHolidayHours = calculateCustomHolidayHours;
    }

    public boolean isBelongingToAPayslip() {
        return isBelongingToAPayslip;
    }

    /**
     * The setter name keeps the "Is" prefix while the getter drops it, so bean-style tools will
     * not pair them as one property.
     */
    public void setIsBelongingToAPayslip(boolean isBelongingToAPayslip) {
        this.isBelongingToAPayslip = isBelongingToAPayslip;
    }

    public TrackHourBlock getTrackHourBlock() {
        return trackHourBlock;
    }

    public void setTrackHourBlock(TrackHourBlock trackHourBlock) {
        this.trackHourBlock = trackHourBlock;
    }

    public String getTrackHourTypeId() {
        return trackHourTypeId;
    }

    public void setTrackHourTypeId(String trackHourTypeId) {
        this.trackHourTypeId = trackHourTypeId;
    }

    /**
     * Set only from JSON, the Parcel or this setter. No code here copies isAutoOvertime into it.
     */
    public boolean isInitialIsAutoOvertime() {
        return initialIsAutoOvertime;
    }

    public void setInitialIsAutoOvertime(boolean initialIsAutoOvertime) {
        this.initialIsAutoOvertime = initialIsAutoOvertime;
    }

    public String getOvertimeEarning() {
        return overtimeEarning;
    }

    public void setOvertimeEarning(String overtimeEarning) {
        this.overtimeEarning = overtimeEarning;
    }

    public int getTotalOvertime() {
        return totalOvertime;
    }

    public void setTotalOvertime(int totalOvertime) {
        this.totalOvertime = totalOvertime;
    }

    public void setEnteredFlag(boolean enteredFlag) {
        this.enteredFlag = enteredFlag;
    }

    /**
     * The accessor names keep the field name, not the JSON key "overtimes".
     */
    public List<OvertimeDetails> getOvertime_details() {
        return overtime_details;
    }

    public void setOvertime_details(List<OvertimeDetails> overtime_details) {
        this.overtime_details = overtime_details;
    }

    public String getOvertime_extra_earning() {
        return overtime_extra_earning;
    }

    public void setOvertime_extra_earning(String overtime_extra_earning) {
        this.overtime_extra_earning = overtime_extra_earning;
    }

    /**
     * The accessors use camelCase, while the field and its JSON key stay snake_case.
     */
    public boolean isShowRatingPopup() {
        return show_rating_popup;
    }

    public void setShowRatingPopup(boolean showRatingPopup) {
        this.show_rating_popup = showRatingPopup;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * These flags all read false until set by the JSON, the Parcel or a setter.
     */
    public boolean isIs_location_points_present() {
        return is_location_points_present;
    }

    public void setIs_location_points_present(boolean is_location_points_present) {
        this.is_location_points_present = is_location_points_present;
    }

    public boolean isIs_tracked_partially() {
        return is_tracked_partially;
    }

    public void setIs_tracked_partially(boolean is_tracked_partially) {
        this.is_tracked_partially = is_tracked_partially;
    }

    public boolean isIs_map_generated() {
        return is_map_generated;
    }

    public void setIs_map_generated(boolean is_map_generated) {
        this.is_map_generated = is_map_generated;
    }

    public boolean isIs_tracking() {
        return is_tracking;
    }

    public void setIs_tracking(boolean is_tracking) {
        this.is_tracking = is_tracking;
    }

    public String getShift_start_at() {
        return shift_start_at;
    }

    public void setShift_start_at(String shift_start_at) {
        this.shift_start_at = shift_start_at;
    }

    public String getShift_end_at() {
        return shift_end_at;
    }

    public void setShift_end_at(String shift_end_at) {
        this.shift_end_at = shift_end_at;
    }

    public String getWac_in_at() {
        return wac_in_at;
    }

    public void setWac_in_at(String wac_in_at) {
        this.wac_in_at = wac_in_at;
    }

    public String getTemp_wac_out_at() {
        return temp_wac_out_at;
    }

    public void setTemp_wac_out_at(String temp_wac_out_at) {
        this.temp_wac_out_at = temp_wac_out_at;
    }

    public String getWac_out_at() {
        return wac_out_at;
    }

    public void setWac_out_at(String wac_out_at) {
        this.wac_out_at = wac_out_at;
    }

    public String getBreak_count() {
        return break_count;
    }

    public void setBreak_count(String break_count) {
        this.break_count = break_count;
    }

    public String getTotal_break_time() {
        return total_break_time;
    }

    public void setTotal_break_time(String total_break_time) {
        this.total_break_time = total_break_time;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getTotal_payable_time() {
        return total_payable_time;
    }

    public void setTotal_payable_time(String total_payable_time) {
        this.total_payable_time = total_payable_time;
    }

    public String getTotal_non_payable_break_time() {
        return total_non_payable_break_time;
    }

    public void setTotal_non_payable_break_time(String total_non_payable_break_time) {
        this.total_non_payable_break_time = total_non_payable_break_time;
    }

    public String getWorked_time() {
        return worked_time;
    }

    public void setWorked_time(String worked_time) {
        this.worked_time = worked_time;
    }

    public String getExtra_time() {
        return extra_time;
    }

    public void setExtra_time(String extra_time) {
        this.extra_time = extra_time;
    }

    public String getTotal_earning() {
        return total_earning;
    }

    public void setTotal_earning(String total_earning) {
        this.total_earning = total_earning;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getExtra_earning() {
        return extra_earning;
    }

    public void setExtra_earning(String extra_earning) {
        this.extra_earning = extra_earning;
    }

    public String getHourly_pay() {
        return hourly_pay;
    }

    public void setHourly_pay(String hourly_pay) {
        this.hourly_pay = hourly_pay;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public ActiveShiftBreak getActive_shift_break() {
        return active_shift_break;
    }

    public void setActive_shift_break(ActiveShiftBreak active_shift_break) {
        this.active_shift_break = active_shift_break;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }


    public Rotum getRotum() {
        return rotum;
    }

    public void setRotum(Rotum rotum) {
        this.rotum = rotum;
    }


    public MapImages getMap_images() {
        return map_images;
    }

    public void setMap_images(MapImages map_images) {
        this.map_images = map_images;
    }


    /**
     * Returns the held list, not a copy. Adding to or removing from it changes what writeToParcel
     * sends later.
     */
    public ArrayList<ShiftBreak> getShift_breaks() {
        return shift_breaks;
    }

    public void setShift_breaks(ArrayList<ShiftBreak> shift_breaks) {
        this.shift_breaks = shift_breaks;
    }

    public ArrayList<TrackHourDocument> getTrack_hour_documents() {
        return track_hour_documents;
    }

    public void setTrack_hour_documents(ArrayList<TrackHourDocument> track_hour_documents) {
        this.track_hour_documents = track_hour_documents;
    }


    /**
     * Zero means the parcelled data holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
