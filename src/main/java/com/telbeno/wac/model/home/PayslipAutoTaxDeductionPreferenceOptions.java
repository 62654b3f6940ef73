/*
 * Takes option fields that Gson stores as untyped objects and turns two of them, pension
 * contribution type and student loan, into lists of StudentLoanObject key/value pairs. After Gson
 * fills the fields, setObjectDataToArrayList must be called before the list getters return
 * anything other than null. Only those two lists go into the Parcel, so an unparcelled instance
 * has null raw fields and already-built lists.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class PayslipAutoTaxDeductionPreferenceOptions implements Parcelable {

    public static final Creator<PayslipAutoTaxDeductionPreferenceOptions> CREATOR = new Creator<PayslipAutoTaxDeductionPreferenceOptions>() {
        @Override
        public PayslipAutoTaxDeductionPreferenceOptions createFromParcel(Parcel in) {
            return new PayslipAutoTaxDeductionPreferenceOptions(in);
        }

        @Override
        public PayslipAutoTaxDeductionPreferenceOptions[] newArray(int size) {
            return new PayslipAutoTaxDeductionPreferenceOptions[size];
        }
    };
    /**
     * Both lists hold StudentLoanObject. pensionObjects is built from the
     * pension_contribution_type value, and neither list carries a Gson annotation.
     */
    private ArrayList<StudentLoanObject> studentLoanObjects, pensionObjects;
    /**
     * Typed as Object so Gson can accept any JSON shape; a JSON object becomes a LinkedTreeMap,
     * which the conversion methods expect.
     */
    @Expose
    @SerializedName(value = "pension_contribution_percentage_or_sum")
    private Object pensionContributionPercentageOrSum;
    @Expose
    @SerializedName(value = "pension_contribution_period")
    private Object pensionContributionPeriod;
    @Expose
    @SerializedName(value = "income_period")
    private Object incomePeriod;
    @Expose
    @SerializedName(value = "country")
    private Object country;
    @Expose
    @SerializedName(value = "pension_contribution_type")
    private Object pensionContributionType;
    @Expose
    @SerializedName(value = "student_loan")
    private Object studentLoan;

    protected PayslipAutoTaxDeductionPreferenceOptions(Parcel in) {
        studentLoanObjects = in.createTypedArrayList(StudentLoanObject.CREATOR);
        // The pension list reuses StudentLoanObject.CREATOR because its elements are the same
        // type. It is read second because writeToParcel writes it second.
        pensionObjects = in.createTypedArrayList(StudentLoanObject.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.studentLoanObjects);
        dest.writeTypedList(this.pensionObjects);
    }

    // Turns the deserialised key/value map into a list of key/value objects.
    public void setDataToPensionArrayList(Object object) {
        // A non-object JSON value fails this cast with a ClassCastException. A null argument fails
        // at entrySet, which is why setObjectDataToArrayList checks for null first.
        LinkedTreeMap data = (LinkedTreeMap) object;
        // Builds a new list on every call, so calling again replaces the earlier result instead of
        // appending to it.
        pensionObjects = new ArrayList<>();
        // LinkedTreeMap keeps insertion order, so the list follows the JSON key order;
        // {"k1":"v1","k2":"v2"} becomes [k1→v1, k2→v2].
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            StudentLoanObject studentLoanObject = new StudentLoanObject();
            studentLoanObject.setKey((String) entry.getKey());
            // Every value must be a JSON string; a numeric value arrives from Gson as a Double and
            // fails this cast.
            studentLoanObject.setValue((String) entry.getValue());
            pensionObjects.add(studentLoanObject);
        }
    }

    // Turns the deserialised key/value map into a list of key/value objects.
    public void setDataToStudentArrayList(Object object) {
        LinkedTreeMap data = (LinkedTreeMap) object;
        // Like the pension list, this is rebuilt from scratch on each call.
        studentLoanObjects = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            StudentLoanObject studentLoanObject = new StudentLoanObject();
            studentLoanObject.setKey((String) entry.getKey());
            studentLoanObject.setValue((String) entry.getValue());
            studentLoanObjects.add(studentLoanObject);
        }
    }

    /**
     * Each list is built only when its source value is non-null. A key missing from the JSON
     * leaves that list as it was, which is null if it was never built.
     */
    public void setObjectDataToArrayList() {
        if (pensionContributionType != null) {
            setDataToPensionArrayList(pensionContributionType);
        }
        if (studentLoan != null) {
            setDataToStudentArrayList(studentLoan);
        }
    }

    public Object getCountry() {
        return this.country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public Object getIncomePeriod() {
        return this.incomePeriod;
    }

    public void setIncomePeriod(Object incomePeriod) {
        this.incomePeriod = incomePeriod;
    }

    public Object getPensionContributionPercentageOrSum() {
        return this.pensionContributionPercentageOrSum;
    }

    public void setPensionContributionPercentageOrSum(Object pensionContributionPercentageOrSum) {
        this.pensionContributionPercentageOrSum = pensionContributionPercentageOrSum;
    }

    public Object getPensionContributionPeriod() {
        return this.pensionContributionPeriod;
    }

    public void setPensionContributionPeriod(Object pensionContributionPeriod) {
        this.pensionContributionPeriod = pensionContributionPeriod;
    }

    public Object getPensionContributionType() {
        return this.pensionContributionType;
    }

    public void setPensionContributionType(Object pensionContributionType) {
        this.pensionContributionType = pensionContributionType;
    }

    /**
     * Returns the internal list itself; it is null until the conversion or unparcelling has run.
     */
    public ArrayList<StudentLoanObject> getPensionObjects() {
        return this.pensionObjects;
    }

    public Object getStudentLoan() {
        return this.studentLoan;
    }

    public void setStudentLoan(Object studentLoan) {
        this.studentLoan = studentLoan;
    }

    public ArrayList<StudentLoanObject> getStudentLoanObjects() {
        return this.studentLoanObjects;
    }

}
