/*
 * Models one workplace as Gson reads it: ids and name, industry, job, address, payment details,
 * rota settings, location image, cut-off and pay-cycle settings, overtime rules and several flags.
 * Three fields without JSON annotations, totalEarnings, totalHours and isSelected, are set through
 * setters. The class is Parcelable. writeToParcel writes the annotated fields in a fixed order,
 * and the protected constructor reads them back in that same order, so the two must always change
 * together. The public no-argument constructor gives Gson and hand-written code a way to create an
 * empty instance.
 */
package com.telbeno.wac.model.workplace;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbeno.wac.model.Address;
import com.telbeno.wac.model.PaymentDetailer;
import com.telbeno.wac.model.industry.Industry;
import com.telbeno.wac.model.job.Job;
import com.telbeno.wac.model.overtime.OvertimeRule;
import com.telbeno.wac.model.payslip.PayCycle;

import java.util.List;

public class Workplace implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("industry_id")
    @Expose
    private String industry_id;
    @SerializedName("job_id")
    @Expose
    private String job_id;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("address_id")
    @Expose
    private String address_id;
    @SerializedName("industry")
    @Expose
    private Industry industry;
    @SerializedName("cut_off_day")
    @Expose
    private String cut_off_day;
    /**
     * Primitive, so it is false when the key is missing. It crosses the Parcel as a single byte.
     */
    @SerializedName("location_available")
    @Expose
    private boolean location_available;
    @SerializedName("job")
    @Expose
    private Job job;
    @SerializedName("payment_detailer")
    @Expose
    private PaymentDetailer payment_detailer;
    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("rota_detail")
    @Expose
    private RotaDetail rota_detail;
    @SerializedName("location_image")
    @Expose
    private LocationImage location_image;

    @SerializedName("cut_off_type")
    @Expose
    private String cutOffType;
    @SerializedName("cut_off_lwd")
    @Expose
    private String cutOffLwd;
    @SerializedName("pay_cycle")
    @Expose
    private PayCycle payCycle;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("overtime_rules")
    @Expose
    private List<OvertimeRule> overtimeRules;
    /**
     * These two are strings, not booleans, even though their getters begin with "is". Checks on
     * them must be string comparisons, and a missing key gives null.
     */
    @SerializedName("is_overtime_paid_in_current_paycycle")
    @Expose
    private String isOvertimePaidInCurrentPayCycle;
    @SerializedName("is_overtime_apply_in_current_paycycle")
    @Expose
    private String isOvertimeApplyInCurrentPayCycle;
    /**
     * Both cut-off flags are primitives and default to false when absent. They come from separate
     * keys, so one can be true while the other is false.
     */
    @SerializedName("is_cut_off_set")
    @Expose
    private boolean isCutOffSet;
    @SerializedName("is_cutoff_ever_set")
    @Expose
    private boolean isCutOffEverSet;
    @SerializedName("pay_cycles")
    @Expose
    private List<PayCycle> payCycles;

    /**
     * These three carry no JSON annotation and are left out of writeToParcel. A copy rebuilt from
     * a Parcel therefore has totalEarnings and totalHours null and isSelected false.
     */
    private String totalEarnings;
    private String totalHours;
    private boolean isSelected;

    public Address getAddress() {
        return address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCutOffLwd() {
        return cutOffLwd;
    }

    public String getCutOffType() {
        return cutOffType;
    }

    public String getCut_off_day() {
        return cut_off_day;
    }

    public String getId() {
        return id;
    }

    public Industry getIndustry() {
        return industry;
    }

    public String getIndustry_id() {
        return industry_id;
    }

    public Job getJob() {
        return job;
    }

    public String getJob_id() {
        return job_id;
    }

    public LocationImage getLocation_image() {
        return location_image;
    }

    public String getName() {
        return name;
    }

    public List<OvertimeRule> getOvertimeRules() {
        return overtimeRules;
    }

    public PayCycle getPayCycle() {
        return payCycle;
    }

    public List<PayCycle> getPayCycles() {
        return payCycles;
    }

    public PaymentDetailer getPayment_detailer() {
        return payment_detailer;
    }

    public RotaDetail getRota_detail() {
        return rota_detail;
    }

    public String getState() {
        return state;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public boolean isCutOffEverSet() {
        return isCutOffEverSet;
    }

    public boolean isCutOffSet() {
        return isCutOffSet;
    }

    /**
     * Returns the raw string field, which may be null, despite the boolean-style name.
     */
    public String isOvertimeApplyInCurrentPayCycle() {
        return isOvertimeApplyInCurrentPayCycle;
    }

    public String isOvertimePaidInCurrentPayCycle() {
        return isOvertimePaidInCurrentPayCycle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCutOffEverSet(boolean cutOffEverSet) {
        isCutOffEverSet = cutOffEverSet;
    }

    public void setCutOffLwd(String cutOffLwd) {
        this.cutOffLwd = cutOffLwd;
    }

    public void setCutOffSet(boolean cutOffSet) {
        isCutOffSet = cutOffSet;
    }

    public void setCutOffType(String cutOffType) {
        this.cutOffType = cutOffType;
    }

    public void setCut_off_day(String cut_off_day) {
        this.cut_off_day = cut_off_day;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustry(Industry industry) {
        this.industry = industry;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setLocation_image(LocationImage location_image) {
        this.location_image = location_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOvertimeApplyInCurrentPayCycle(String overtimeApplyInCurrentPayCycle) {
        isOvertimeApplyInCurrentPayCycle = overtimeApplyInCurrentPayCycle;
    }

    public void setOvertimePaidInCurrentPayCycle(String overtimePaidInCurrentPayCycle) {
        isOvertimePaidInCurrentPayCycle = overtimePaidInCurrentPayCycle;
    }

    public void setOvertimeRules(List<OvertimeRule> overtimeRules) {
        this.overtimeRules = overtimeRules;
    }

    public void setPayCycle(PayCycle payCycle) {
        this.payCycle = payCycle;
    }

    public void setPayCycles(List<PayCycle> payCycles) {
        this.payCycles = payCycles;
    }

    public void setPayment_detailer(PaymentDetailer payment_detailer) {
        this.payment_detailer = payment_detailer;
    }

    public void setRota_detail(RotaDetail rota_detail) {
        this.rota_detail = rota_detail;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public boolean isLocation_available() {
        return location_available;
    }

    public void setLocation_available(boolean location_available) {
        this.location_available = location_available;
    }

    /**
     * Android calls createFromParcel to rebuild a Workplace, and it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<Workplace> CREATOR = new Creator<Workplace>() {
        @Override
        public Workplace createFromParcel(Parcel in) {
            return new Workplace(in);
        }

        @Override
        public Workplace[] newArray(int size) {
            return new Workplace[size];
        }
    };

    /**
     * Leaves every field at its Java default until Gson or the setters fill it.
     */
    public Workplace() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in the Parcel constructor.
        // Inserting or removing a field on only one side shifts every later read onto the wrong
        // data.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(industry_id);
        dest.writeString(job_id);
        dest.writeString(state);
        dest.writeString(address_id);
        // writeParcelable records the object's class name before its data and writes a null marker
        // for a null value. readParcelable turns that marker back into null, so any nested object
        // may be absent.
        dest.writeParcelable(industry, flags);
        dest.writeString(cut_off_day);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (location_available ? 1 : 0));
        dest.writeParcelable(job, flags);
        dest.writeParcelable(payment_detailer, flags);
        dest.writeParcelable(address, flags);
        // The nested RotaDetail writes only its four scalar fields, so after the round trip its
        // notes, rota and overtimes are null.
        dest.writeParcelable(rota_detail, flags);
        dest.writeParcelable(location_image, flags);
        dest.writeString(cutOffType);
        dest.writeString(cutOffLwd);
        dest.writeParcelable(payCycle, flags);
        dest.writeString(createdAt);
        // writeTypedList writes the list length, or -1 for a null list, and then each element.
        // createTypedArrayList reads that back as a new ArrayList, or as null.
        dest.writeTypedList(overtimeRules);
        dest.writeString(isOvertimePaidInCurrentPayCycle);
        dest.writeString(isOvertimeApplyInCurrentPayCycle);
        dest.writeByte((byte) (isCutOffSet ? 1 : 0));
        dest.writeByte((byte) (isCutOffEverSet ? 1 : 0));
        dest.writeTypedList(payCycles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the writeToParcel order. Each readParcelable call uses that type's
     * class loader to locate its CREATOR.
     */
    protected Workplace(Parcel in) {
        id = in.readString();
        name = in.readString();
        industry_id = in.readString();
        job_id = in.readString();
        state = in.readString();
        address_id = in.readString();
        industry = in.readParcelable(Industry.class.getClassLoader());
        cut_off_day = in.readString();
        // Any non-zero byte counts as true, so the 1 written for true reads back as true and 0 as
        // false.
        location_available = in.readByte() != 0;
        job = in.readParcelable(Job.class.getClassLoader());
        payment_detailer = in.readParcelable(PaymentDetailer.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        rota_detail = in.readParcelable(RotaDetail.class.getClassLoader());
        location_image = in.readParcelable(LocationImage.class.getClassLoader());
        cutOffType = in.readString();
        cutOffLwd = in.readString();
        payCycle = in.readParcelable(PayCycle.class.getClassLoader());
        createdAt = in.readString();
        // Rebuilds the list with OvertimeRule.CREATOR, giving a new ArrayList of new objects
        // rather than the list that was written.
        overtimeRules = in.createTypedArrayList(OvertimeRule.CREATOR);
        isOvertimePaidInCurrentPayCycle = in.readString();
        isOvertimeApplyInCurrentPayCycle = in.readString();
        isCutOffSet = in.readByte() != 0;
        isCutOffEverSet = in.readByte() != 0;
        // The last read matches the last write, writeTypedList(payCycles), and is rebuilt the same
        // way with PayCycle.CREATOR.
        payCycles = in.createTypedArrayList(PayCycle.CREATOR);
    }
}
