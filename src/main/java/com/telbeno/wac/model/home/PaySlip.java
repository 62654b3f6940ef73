/*
 * Holds one pay slip record decoded by Gson from a JSON payload, and carries it between Android
 * components as a Parcelable. Gson fills each annotated field from the JSON key named in its
 * @SerializedName. writeToParcel then writes the fields one by one, and the protected constructor
 * that CREATOR calls reads them back in the same order. Nested model objects, including a second
 * PaySlip in payslipDetail, are parceled through their own writeToParcel and CREATOR. The rest of
 * the class is plain getters and setters that do no checks and compute no values.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.payslip.ActualPayslip;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaySlip implements Comparable<PaySlip> , Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * This is a primitive, so it stays false when the key is missing or is JSON null, because Gson
     * leaves primitive fields at their default in both cases.
     */
    @SerializedName("have_cut_off_day")
    @Expose
    private boolean have_cut_off_day;

    @SerializedName("cut_off_day")
    @Expose
    private String cut_off_day;

    @SerializedName("pay_date")
    @Expose
    private String pay_date;

    @SerializedName("total_amount")
    @Expose
    private String total_amount;

    @SerializedName("hourly_wage")
    @Expose
    private String hourly_wage;

    @SerializedName("total_time")
    @Expose
    private String total_time;

    @SerializedName("start_date")
    @Expose
    private String start_date;

    @SerializedName("end_date")
    @Expose
    private String end_date;

    @SerializedName("end_state")
    @Expose
    private String end_state;

    @SerializedName("allowance")
    @Expose
    private String allowance;

    /**
     * This key is decoded separately from payment_interval_id below, so both values are kept side
     * by side as received.
     */
    @SerializedName("payment_interval_code")
    @Expose
    private String payment_interval_code;

    /**
     * Gson decodes this as a nested object from the JSON object under this key, apart from the
     * flat workplace_id and workplace_name strings.
     */
    @SerializedName("workplace")
    @Expose
    private Workplace workplace;

    @SerializedName("workplace_id")
    @Expose
    private String workplace_id;

    @SerializedName("workplace_name")
    @Expose
    private String workplace_name;

    @SerializedName("payment_detailer")
    @Expose
    private PaymentDetailer payment_detailer;

    @SerializedName("payment_interval_id")
    @Expose
    private String paymentIntervalId;

    @SerializedName("total_holiday_earning")
    @Expose
    private String totalHolidayEarning;

    @SerializedName("sickday_earning")
    @Expose
    private String sickdayEarning;

    @SerializedName("extra_earning")
    @Expose
    private String extraEarning;

    /**
     * Unlike the other amounts, this one is numeric. A missing key leaves 0.0, so a real zero
     * deduction cannot be told apart from an absent one.
     */
    @SerializedName("total_deduction")
    @Expose
    private double totalDeduction;

    /**
     * A missing key leaves 0 here, the same as a real id of 0.
     */
    @SerializedName("payment_detailer_id")
    @Expose
    private int paymentDetailerId;

    /**
     * Stays null when the key is missing. The parcel code keeps that null rather than turning it
     * into an empty list.
     */
    @SerializedName("payslip_deductions")
    @Expose
    private ArrayList<PayslipDeduction> payslipDeductions;

    @SerializedName("total_amount_after_deduction")
    @Expose
    private String totalAmountAfterDeduction;

    private boolean isFirstPopupSeen;
    private boolean isSecondPopupSeen;

    /**
     * Local state with no JSON annotations, like the popup flags above. Only the setters and the
     * parcel round trip change it.
     */
    private boolean isPaySlipEstimateMatchClicked;
    private boolean isPaySlipEstimateMatched;

    @SerializedName("payslip_type")
    @Expose
    private String payslipType;

    /**
     * Has the same type as the enclosing object, so Gson nests to whatever depth the JSON gives,
     * and parceling recurses to the same depth.
     */
    @SerializedName("payslip_details")
    @Expose
    private PaySlip payslipDetail;

    @SerializedName("payslip_auto_tax_deduction_value")
    @Expose
    private PayslipAutoTaxDeductionValue payslipAutoTaxDeductionValue;

    @SerializedName("payslip_auto_tax_deduction_preference")
    @Expose
    private PayslipAutoTaxDeductionPreference payslipAutoTaxDeductionPreference;

    @SerializedName("payslip_auto_tax_deduction_preference_options")
    @Expose
    private PayslipAutoTaxDeductionPreferenceOptions payslipAutoTaxDeductionPreferenceOptions;

    @SerializedName("gross_salary_till_last_month")
    @Expose
    private String grossSalaryTillLastMonth;

    @SerializedName("display_name")
    @Expose
    private String displayName;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("actual_payslip")
    @Expose
    private ActualPayslip actualPayslip;

    @SerializedName("workplace_tax_detail")
    @Expose
    private UserTaxDetail workplaceTaxDetail;

    @SerializedName("workplace_tax_detail_flag")
    @Expose
    private boolean workplaceTaxDetailFlag;

    @SerializedName("tax_paid_till_last_paycycle")
    @Expose
    private String taxPaidTillLastPayCycle;

    @SerializedName("tax_paid_till_last_paycycle_type")
    @Expose
    private String taxPaidTillLastPayCycleType;

    @SerializedName("is_completed")
    @Expose
    private boolean isCompleted;

    @SerializedName("tax_code")
    @Expose
    private String taxCode;

    @SerializedName("is_wp_cut_off_set")
    @Expose
    private boolean isWpCutOffSet;

    @SerializedName("cut_off_type")
    @Expose
    private String cutOffType;

    @SerializedName("is_ps_cut_off_set")
    @Expose
    private boolean isPsCutOffSet;

    @SerializedName("cut_off_lwd")
    @Expose
    private String cutOffLwd;

    @SerializedName("is_custom_cut_off")
    @Expose
    private boolean isCustomCutOff;

    @SerializedName("pay_cycle_id")
    @Expose
    private String payCycleId;

    @SerializedName("pay_cycle")
    @Expose
    private PayCycle payCycle;

    @SerializedName("workplace_created_at")
    @Expose
    private String workplaceCreatedAt;

    /**
     * Holds the JSON value as a String, not a boolean, and isIs_payday_match returns it unchanged.
     */
    @SerializedName("is_payday_match")
    @Expose
    private String isPaydayMatch;

    /**
     * Stays null when the key is missing. The parcel round trip keeps null and an empty array
     * apart.
     */
    @SerializedName("payslips_in_tax_year")
    @Expose
    private int[] payslipsInTaxYear;

    @SerializedName("gross_salary_till_this_paycycle")
    @Expose
    private String grossSalaryTillThisPayCycle;

    @SerializedName("tax_paid_till_this_paycycle")
    @Expose
    private String taxPaidTillThisPayCycle;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must match the type
     * and position of its write, because a Parcel has no field names, only a sequence of values.
     */
    protected PaySlip(Parcel in) {
        id = in.readString();
        // Booleans travel as one byte. Any non-zero byte reads back as true, which matches the 1
        // or 0 that writeToParcel writes.
        have_cut_off_day = in.readByte() != 0;
        cut_off_day = in.readString();
        pay_date = in.readString();
        total_amount = in.readString();
        hourly_wage = in.readString();
        total_time = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        end_state = in.readString();
        allowance = in.readString();
        payment_interval_code = in.readString();
        workplace_id = in.readString();
        workplace_name = in.readString();
        // The class loader lets the Parcel find the nested class's CREATOR from the class name
        // written with the value. A null written on the other side reads back as null.
        payment_detailer = in.readParcelable(PaymentDetailer.class.getClassLoader());
        paymentIntervalId = in.readString();
        totalHolidayEarning = in.readString();
        sickdayEarning = in.readString();
        extraEarning = in.readString();
        totalDeduction = in.readDouble();
        paymentDetailerId = in.readInt();
        // Pairs with writeTypedList. It reads a count and then builds each element through
        // PayslipDeduction.CREATOR. A count of -1 gives back null.
        payslipDeductions = in.createTypedArrayList(PayslipDeduction.CREATOR);
        totalAmountAfterDeduction = in.readString();
        isFirstPopupSeen = in.readByte() != 0;
        isSecondPopupSeen = in.readByte() != 0;
        isPaySlipEstimateMatchClicked = in.readByte() != 0;
        isPaySlipEstimateMatched = in.readByte() != 0;
        payslipType = in.readString();
        // Reads a nested PaySlip, which runs this constructor again for each level of nesting that
        // was written.
        payslipDetail = in.readParcelable(PaySlip.class.getClassLoader());
        payslipAutoTaxDeductionValue = in.readParcelable(PayslipAutoTaxDeductionValue.class.getClassLoader());
        payslipAutoTaxDeductionPreference = in.readParcelable(PayslipAutoTaxDeductionPreference.class.getClassLoader());
        payslipAutoTaxDeductionPreferenceOptions = in.readParcelable(PayslipAutoTaxDeductionPreferenceOptions.class.getClassLoader());
        grossSalaryTillLastMonth = in.readString();
        displayName = in.readString();
        country = in.readString();
        actualPayslip = in.readParcelable(ActualPayslip.class.getClassLoader());
        workplaceTaxDetail = in.readParcelable(UserTaxDetail.class.getClassLoader());
        workplaceTaxDetailFlag = in.readByte() != 0;
        taxPaidTillLastPayCycle = in.readString();
        taxPaidTillLastPayCycleType = in.readString();
        isCompleted = in.readByte() != 0;
        taxCode = in.readString();
        isWpCutOffSet = in.readByte() != 0;
        cutOffType = in.readString();
        isPsCutOffSet = in.readByte() != 0;
        cutOffLwd = in.readString();
        isCustomCutOff = in.readByte() != 0;
        payCycleId = in.readString();
        payCycle = in.readParcelable(PaySlip.class.getClassLoader());
        workplaceCreatedAt = in.readString();
        isPaydayMatch = in.readString();
        // Pairs with writeIntArray. A stored length of -1 gives back null, and a length of 0 gives
        // back an empty array.
        payslipsInTaxYear = in.createIntArray();
        grossSalaryTillThisPayCycle = in.readString();
        taxPaidTillThisPayCycle = in.readString();
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. If two writeString
     * calls swapped places, the two values would quietly trade fields. If a writeByte moved
     * against a readString, every later field would be misread. A field added here needs a read at
     * the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // true is written as 1 and false as 0. The constructor reads any non-zero byte back as
        // true.
        dest.writeByte((byte) (have_cut_off_day ? 1 : 0));
        dest.writeString(cut_off_day);
        dest.writeString(pay_date);
        dest.writeString(total_amount);
        dest.writeString(hourly_wage);
        dest.writeString(total_time);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(end_state);
        dest.writeString(allowance);
        dest.writeString(payment_interval_code);
        dest.writeString(workplace_id);
        dest.writeString(workplace_name);
        // writeParcelable writes the object's class name and then its own data. For null it writes
        // only a null marker, which readParcelable turns back into null.
        dest.writeParcelable(payment_detailer, flags);
        dest.writeString(paymentIntervalId);
        dest.writeString(totalHolidayEarning);
        dest.writeString(sickdayEarning);
        dest.writeString(extraEarning);
        // Written as a full double, so the exact value read from the JSON survives the round trip.
        dest.writeDouble(totalDeduction);
        dest.writeInt(paymentDetailerId);
        // Writes the list size, or -1 for null, and then each element's data without class names.
        // That is why the read side has to supply PayslipDeduction.CREATOR.
        dest.writeTypedList(payslipDeductions);
        dest.writeString(totalAmountAfterDeduction);
        dest.writeByte((byte) (isFirstPopupSeen ? 1 : 0));
        dest.writeByte((byte) (isSecondPopupSeen ? 1 : 0));
        dest.writeByte((byte) (isPaySlipEstimateMatchClicked ? 1 : 0));
        dest.writeByte((byte) (isPaySlipEstimateMatched ? 1 : 0));
        dest.writeString(payslipType);
        // A nested PaySlip is written by calling this same method on it, so the written depth
        // follows how deep payslipDetail goes.
        dest.writeParcelable(payslipDetail, flags);
        dest.writeParcelable(payslipAutoTaxDeductionValue, flags);
        dest.writeParcelable(payslipAutoTaxDeductionPreference, flags);
        dest.writeParcelable(payslipAutoTaxDeductionPreferenceOptions, flags);
        dest.writeString(grossSalaryTillLastMonth);
        dest.writeString(displayName);
        dest.writeString(country);
        dest.writeParcelable(actualPayslip, flags);
        dest.writeParcelable(workplaceTaxDetail, flags);
        dest.writeByte((byte) (workplaceTaxDetailFlag ? 1 : 0));
        dest.writeString(taxPaidTillLastPayCycle);
        dest.writeString(taxPaidTillLastPayCycleType);
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeString(taxCode);
        dest.writeByte((byte) (isWpCutOffSet ? 1 : 0));
        dest.writeString(cutOffType);
        dest.writeByte((byte) (isPsCutOffSet ? 1 : 0));
        dest.writeString(cutOffLwd);
        dest.writeByte((byte) (isCustomCutOff ? 1 : 0));
        dest.writeString(payCycleId);
        dest.writeParcelable(payCycle, flags);
        dest.writeString(workplaceCreatedAt);
        dest.writeString(isPaydayMatch);
        // Writes the length, or -1 for null, and then the values, matching createIntArray in the
        // constructor.
        dest.writeIntArray(payslipsInTaxYear);
        dest.writeString(grossSalaryTillThisPayCycle);
        dest.writeString(taxPaidTillThisPayCycle);
    }

    /**
     * Returns 0 because no field holds a file descriptor that the Parcel would need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it unparcels a PaySlip. createFromParcel
     * hands the Parcel to the protected constructor, the only place the read order is defined.
     */
    public static final Creator<PaySlip> CREATOR = new Creator<PaySlip>() {
        @Override
        public PaySlip createFromParcel(Parcel in) {
            return new PaySlip(in);
        }

        @Override
        public PaySlip[] newArray(int size) {
            return new PaySlip[size];
        }
    };

    public ActualPayslip getActualPayslip() {
        return actualPayslip;
    }

    public String getAllowance() {
        return allowance;
    }

    public String getCountry() {
        return country;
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

    public String getDisplayName() {
        return displayName;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getEnd_state() {
        return end_state;
    }

    public String getExtraEarning() {
        return extraEarning;
    }

    public String getGrossSalaryTillLastMonth() {
        return grossSalaryTillLastMonth;
    }

    public String getGrossSalaryTillThisPayCycle() {
        return grossSalaryTillThisPayCycle;
    }

    public String getHourly_wage() {
        return hourly_wage;
    }

    public String getId() {
        return id;
    }

    /**
     * Boxes the primitive field, so the result is never null. It is false both when the JSON
     * omitted the key and when it sent false.
     */
    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public PayCycle getPayCycle() {
        return payCycle;
    }

    public String getPayCycleId() {
        return payCycleId;
    }

    public String getPay_date() {
        return pay_date;
    }

    public int getPaymentDetailerId() {
        return paymentDetailerId;
    }

    public String getPaymentIntervalId() {
        return paymentIntervalId;
    }

    public PaymentDetailer getPayment_detailer() {
        return payment_detailer;
    }

    public String getPayment_interval_code() {
        return payment_interval_code;
    }

    public PayslipAutoTaxDeductionPreference getPayslipAutoTaxDeductionPreference() {
        return payslipAutoTaxDeductionPreference;
    }

    public PayslipAutoTaxDeductionPreferenceOptions getPayslipAutoTaxDeductionPreferenceOptions() {
        return payslipAutoTaxDeductionPreferenceOptions;
    }

    public PayslipAutoTaxDeductionValue getPayslipAutoTaxDeductionValue() {
        return payslipAutoTaxDeductionValue;
    }

    /**
     * Returns the stored list itself. Changes made through it alter this object, and a null field
     * comes back as null.
     */
    public ArrayList<PayslipDeduction> getPayslipDeductions() {
        return payslipDeductions;
    }

    public PaySlip getPayslipDetail() {
        return payslipDetail;
    }

    public String getPayslipType() {
        return payslipType;
    }

    /**
     * Returns the stored array itself, so writing to its elements changes this object's data.
     */
    public int[] getPayslipsInTaxYear() {
        return payslipsInTaxYear;
    }

    public String getSickdayEarning() {
        return sickdayEarning;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getTaxPaidTillLastPayCycle() {
        return taxPaidTillLastPayCycle;
    }

    public String getTaxPaidTillLastPayCycleType() {
        return taxPaidTillLastPayCycleType;
    }

    public String getTaxPaidTillThisPayCycle() {
        return taxPaidTillThisPayCycle;
    }

    public String getTotalAmountAfterDeduction() {
        return totalAmountAfterDeduction;
    }

    public double getTotalDeduction() {
        return totalDeduction;
    }

    public String getTotalHolidayEarning() {
        return totalHolidayEarning;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getWorkplaceCreatedAt() {
        return workplaceCreatedAt;
    }

    public UserTaxDetail getWorkplaceTaxDetail() {
        return workplaceTaxDetail;
    }

    public String getWorkplace_id() {
        return workplace_id;
    }

    public String getWorkplace_name() {
        return workplace_name;
    }

    public boolean isFirstPopupSeen() {
        return isFirstPopupSeen;
    }

    public boolean isHave_cut_off_day() {
        return have_cut_off_day;
    }

    public boolean isIsCustomCutOff() {
        return isCustomCutOff;
    }

    public boolean isIsPsCutOffSet() {
        return isPsCutOffSet;
    }

    public boolean isIsWpCutOffSet() {
        return isWpCutOffSet;
    }

    /**
     * Returns the raw string stored from the is_payday_match key. Callers must interpret the text
     * themselves, because the return type is not boolean.
     */
    public String isIs_payday_match() {
        return isPaydayMatch;
    }

    public boolean isPaySlipEstimateMatchClicked() {
        return isPaySlipEstimateMatchClicked;
    }

    public boolean isPaySlipEstimateMatched() {
        return isPaySlipEstimateMatched;
    }

    public boolean isSecondPopupSeen() {
        return isSecondPopupSeen;
    }

    public boolean isWorkplaceTaxDetailFlag() {
        return workplaceTaxDetailFlag;
    }

    public void setActualPayslip(ActualPayslip actualPayslip) {
        this.actualPayslip = actualPayslip;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCutOffLwd(String cutOffLwd) {
        this.cutOffLwd = cutOffLwd;
    }

    public void setCutOffType(String cutOffType) {
        this.cutOffType = cutOffType;
    }

    public void setCut_off_day(String cut_off_day) {
        this.cut_off_day = cut_off_day;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setEnd_state(String end_state) {
        this.end_state = end_state;
    }

    public void setExtraEarning(String extraEarning) {
        this.extraEarning = extraEarning;
    }

    /**
     * Changes only local state. Gson does not read these popup flags from the annotated JSON keys,
     * and they reach other components only through the parcel.
     */
    public void setFirstPopupSeen(boolean firstPopupSeen) {
        isFirstPopupSeen = firstPopupSeen;
    }

    public void setGrossSalaryTillLastMonth(String grossSalaryTillLastMonth) {
        this.grossSalaryTillLastMonth = grossSalaryTillLastMonth;
    }

    public void setGrossSalaryTillThisPayCycle(String grossSalaryTillThisPayCycle) {
        this.grossSalaryTillThisPayCycle = grossSalaryTillThisPayCycle;
    }

    public void setHave_cut_off_day(boolean have_cut_off_day) {
        this.have_cut_off_day = have_cut_off_day;
    }

    public void setHourly_wage(String hourly_wage) {
        this.hourly_wage = hourly_wage;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes a primitive, while getIsCompleted hands the same value back boxed.
     */
    public void setIsCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setIsCustomCutOff(boolean customCutOff) {
        isCustomCutOff = customCutOff;
    }

    public void setIsPsCutOffSet(boolean psCutOffSet) {
        isPsCutOffSet = psCutOffSet;
    }

    public void setIsWpCutOffSet(boolean wpCutOffSet) {
        isWpCutOffSet = wpCutOffSet;
    }

    /**
     * Stores the value in the isPaydayMatch field, the one the Gson key is_payday_match also
     * fills.
     */
    public void setIs_payday_match(String is_payday_match) {
        this.isPaydayMatch = is_payday_match;
    }

    public void setPayCycle(PayCycle payCycle) {
        this.payCycle = payCycle;
    }

    public void setPayCycleId(String payCycleId) {
        this.payCycleId = payCycleId;
    }

    /**
     * Like the popup flags, this changes state that only the setters and the parcel round trip
     * carry.
     */
    public void setPaySlipEstimateMatchClicked(boolean paySlipEstimateMatchClicked) {
        isPaySlipEstimateMatchClicked = paySlipEstimateMatchClicked;
    }

    public void setPaySlipEstimateMatched(boolean paySlipEstimateMatched) {
        isPaySlipEstimateMatched = paySlipEstimateMatched;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public void setPaymentDetailerId(int paymentDetailerId) {
        this.paymentDetailerId = paymentDetailerId;
    }

    public void setPaymentIntervalId(String paymentIntervalId) {
        this.paymentIntervalId = paymentIntervalId;
    }

    public void setPayment_detailer(PaymentDetailer payment_detailer) {
        this.payment_detailer = payment_detailer;
    }

    public void setPayment_interval_code(String payment_interval_code) {
        this.payment_interval_code = payment_interval_code;
    }

    public void setPayslipAutoTaxDeductionPreference(PayslipAutoTaxDeductionPreference payslipAutoTaxDeductionPreference) {
        this.payslipAutoTaxDeductionPreference = payslipAutoTaxDeductionPreference;
    }

    public void setPayslipAutoTaxDeductionPreferenceOptions(PayslipAutoTaxDeductionPreferenceOptions payslipAutoTaxDeductionPreferenceOptions) {
        this.payslipAutoTaxDeductionPreferenceOptions = payslipAutoTaxDeductionPreferenceOptions;
    }

    public void setPayslipAutoTaxDeductionValue(PayslipAutoTaxDeductionValue payslipAutoTaxDeductionValue) {
        this.payslipAutoTaxDeductionValue = payslipAutoTaxDeductionValue;
    }

    /**
     * Stores the given reference without copying it. Later changes to the caller's list show up
     * here and are written on the next parcel.
     */
    public void setPayslipDeductions(ArrayList<PayslipDeduction> payslipDeductions) {
        this.payslipDeductions = payslipDeductions;
    }

    /**
     * Stores the nested PaySlip by reference. The nested chain is parceled in full on the next
     * writeToParcel.
     */
    public void setPayslipDetail(PaySlip payslipDetail) {
        this.payslipDetail = payslipDetail;
    }

    public void setPayslipType(String payslipType) {
        this.payslipType = payslipType;
    }

    /**
     * Keeps the caller's array reference, so later changes to its elements show up in this object.
     */
    public void setPayslipsInTaxYear(int[] payslipsInTaxYear) {
        this.payslipsInTaxYear = payslipsInTaxYear;
    }

    public void setSecondPopupSeen(boolean secondPopupSeen) {
        isSecondPopupSeen = secondPopupSeen;
    }

    public void setSickdayEarning(String sickdayEarning) {
        this.sickdayEarning = sickdayEarning;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setTaxPaidTillLastPayCycle(String taxPaidTillLastPayCycle) {
        this.taxPaidTillLastPayCycle = taxPaidTillLastPayCycle;
    }

    public void setTaxPaidTillLastPayCycleType(String taxPaidTillLastPayCycleType) {
        this.taxPaidTillLastPayCycleType = taxPaidTillLastPayCycleType;
    }

    public void setTaxPaidTillThisPayCycle(String taxPaidTillThisPayCycle) {
        this.taxPaidTillThisPayCycle = taxPaidTillThisPayCycle;
    }

    public void setTotalAmountAfterDeduction(String totalAmountAfterDeduction) {
        this.totalAmountAfterDeduction = totalAmountAfterDeduction;
    }

    /**
     * Sets the only double amount, which writeToParcel writes with writeDouble. Passing 0 looks
     * the same as a payload that omitted the key.
     */
    public void setTotalDeduction(double totalDeduction) {
        this.totalDeduction = totalDeduction;
    }

    public void setTotalHolidayEarning(String totalHolidayEarning) {
        this.totalHolidayEarning = totalHolidayEarning;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public void setWorkplaceCreatedAt(String workplaceCreatedAt) {
        this.workplaceCreatedAt = workplaceCreatedAt;
    }

    public void setWorkplaceTaxDetail(UserTaxDetail workplaceTaxDetail) {
        this.workplaceTaxDetail = workplaceTaxDetail;
    }

    /**
     * The flag sits next to workplaceTaxDetail but is set on its own. Nothing here ties its value
     * to whether that object is null.
     */
    public void setWorkplaceTaxDetailFlag(boolean workplaceTaxDetailFlag) {
        this.workplaceTaxDetailFlag = workplaceTaxDetailFlag;
    }

    public void setWorkplace_id(String workplace_id) {
        this.workplace_id = workplace_id;
    }

    public void setWorkplace_name(String workplace_name) {
        this.workplace_name = workplace_name;
    }

    @Override
    public int compareTo(PaySlip paySlip) {
        return 0;
    }
}
