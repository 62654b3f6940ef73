/*
 * Holds one user's deduction settings for a payslip as Gson maps them from JSON: money amounts as
 * doubles, pension, student loan, period and tax code choices as strings, three yes/no flags and
 * three integer ids. writeToParcel writes 25 values in a fixed order: two strings, nine doubles,
 * four strings, three flag bytes, four strings and three ints. The protected constructor reads
 * them back in exactly that order, which differs from the order the fields are declared. Adding a
 * field therefore means inserting a write and a read at the same position in both methods.
 */
package com.telbeno.wac.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayslipAutoTaxDeductionPreference implements Parcelable {

    /**
     * Android looks up this public static field by name to rebuild instances; newArray returns
     * slots that are all null.
     */
    public static final Creator<PayslipAutoTaxDeductionPreference> CREATOR = new Creator<PayslipAutoTaxDeductionPreference>() {
        @Override
        public PayslipAutoTaxDeductionPreference createFromParcel(Parcel in) {
            return new PayslipAutoTaxDeductionPreference(in);
        }

        @Override
        public PayslipAutoTaxDeductionPreference[] newArray(int size) {
            return new PayslipAutoTaxDeductionPreference[size];
        }
    };
    /**
     * Declared first but parcelled last, after payslipId and userId.
     */
    @Expose
    @SerializedName(value = "id")
    private int id;
    /**
     * Kept as the raw JSON string; nothing here parses it as a date.
     */
    @Expose
    @SerializedName(value = "updated_at")
    private String updatedAt;
    @Expose
    @SerializedName(value = "created_at")
    private String createdAt;
    /**
     * The nine double amounts from here to pensionContributionValue are written and read as one
     * contiguous block, in declaration order.
     */
    @Expose
    @SerializedName(value = "post_tax_deduction")
    private double postTaxDeduction;
    @Expose
    @SerializedName(value = "pre_tax_deduction")
    private double preTaxDeduction;
    @Expose
    @SerializedName(value = "salary_sacrifice_tax_exempt")
    private double salarySacrificeTaxExempt;
    @Expose
    @SerializedName(value = "salary_sacrifice_ni_only")
    private double salarySacrificeNiOnly;
    @Expose
    @SerializedName(value = "benefits_cash")
    private double benefitsCash;
    @Expose
    @SerializedName(value = "benefits_taxable")
    private double benefitsTaxable;
    @Expose
    @SerializedName(value = "dividends")
    private double dividends;
    @Expose
    @SerializedName(value = "bonus")
    private double bonus;
    @Expose
    @SerializedName(value = "pension_contribution_value")
    private double pensionContributionValue;
    /**
     * These string choices use the same JSON keys that PayslipAutoTaxDeductionPreferenceOptions
     * reads as untyped objects, but here each holds a single string value.
     */
    @Expose
    @SerializedName(value = "pension_contribution_period")
    private String pensionContributionPeriod;
    @Expose
    @SerializedName(value = "pension_contribution_percentage_or_sum")
    private String pensionContributionPercentageOrSum;
    @Expose
    @SerializedName(value = "pension_contribution_type")
    private String pensionContributionType;
    @Expose
    @SerializedName(value = "student_loan")
    private String studentLoan;
    /**
     * The three flags have no boolean Parcel call here, so each travels as one byte: 1 for true
     * and 0 for false.
     */
    @Expose
    @SerializedName(value = "married_tax_rebate")
    private boolean marriedTaxRebate;
    @Expose
    @SerializedName(value = "blind_person_allowance")
    private boolean blindPersonAllowance;
    @Expose
    @SerializedName(value = "ni_exempt")
    private boolean niExempt;
    /**
     * If the JSON lacks one of these ids, the int stays at Java's default of 0.
     */
    @Expose
    @SerializedName(value = "payslip_id")
    private int payslipId;
    @Expose
    @SerializedName(value = "user_id")
    private int userId;
    @Expose
    @SerializedName(value = "tax_year")
    private String taxYear;
    @Expose
    @SerializedName(value = "country")
    private String country;
    @Expose
    @SerializedName(value = "tax_code")
    private String taxCode;
    @Expose
    @SerializedName(value = "income_period")
    private String incomePeriod;

    /**
     * Each read mirrors the write at the same position in writeToParcel. For example, moving the
     * taxYear read before the flag bytes would make it consume flag data and shift every later
     * field.
     */
    protected PayslipAutoTaxDeductionPreference(Parcel in) {
        updatedAt = in.readString();
        createdAt = in.readString();
        postTaxDeduction = in.readDouble();
        preTaxDeduction = in.readDouble();
        salarySacrificeTaxExempt = in.readDouble();
        salarySacrificeNiOnly = in.readDouble();
        benefitsCash = in.readDouble();
        benefitsTaxable = in.readDouble();
        dividends = in.readDouble();
        bonus = in.readDouble();
        pensionContributionValue = in.readDouble();
        pensionContributionPeriod = in.readString();
        pensionContributionPercentageOrSum = in.readString();
        pensionContributionType = in.readString();
        studentLoan = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        marriedTaxRebate = in.readByte() != 0;
        blindPersonAllowance = in.readByte() != 0;
        niExempt = in.readByte() != 0;
        taxYear = in.readString();
        country = in.readString();
        taxCode = in.readString();
        incomePeriod = in.readString();
        // The three ints come last, as payslipId, userId and then id, matching the tail of
        // writeToParcel.
        payslipId = in.readInt();
        userId = in.readInt();
        id = in.readInt();
    }

    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here; Parcel records null and readString returns null, so a
        // missing value survives the round trip.
        dest.writeString(updatedAt);
        dest.writeString(createdAt);
        dest.writeDouble(postTaxDeduction);
        dest.writeDouble(preTaxDeduction);
        dest.writeDouble(salarySacrificeTaxExempt);
        dest.writeDouble(salarySacrificeNiOnly);
        dest.writeDouble(benefitsCash);
        dest.writeDouble(benefitsTaxable);
        dest.writeDouble(dividends);
        dest.writeDouble(bonus);
        dest.writeDouble(pensionContributionValue);
        dest.writeString(pensionContributionPeriod);
        dest.writeString(pensionContributionPercentageOrSum);
        dest.writeString(pensionContributionType);
        dest.writeString(studentLoan);
        // The flag bytes sit between the pension and student loan strings and the tax year string;
        // the constructor expects them at exactly that point.
        dest.writeByte((byte) (marriedTaxRebate ? 1 : 0));
        dest.writeByte((byte) (blindPersonAllowance ? 1 : 0));
        dest.writeByte((byte) (niExempt ? 1 : 0));
        dest.writeString(taxYear);
        dest.writeString(country);
        dest.writeString(taxCode);
        dest.writeString(incomePeriod);
        // The ints are written last so the constructor can read them last; their order is
        // payslipId, userId, id.
        dest.writeInt(payslipId);
        dest.writeInt(userId);
        dest.writeInt(id);
    }

    public double getBenefitsCash() {
        return this.benefitsCash;
    }

    public void setBenefitsCash(double benefitsCash) {
        this.benefitsCash = benefitsCash;
    }

    public double getBenefitsTaxable() {
        return this.benefitsTaxable;
    }

    public void setBenefitsTaxable(double benefitsTaxable) {
        this.benefitsTaxable = benefitsTaxable;
    }

    /**
     * Boolean accessors use a "get" prefix, not "is"; callers look for getBlindPersonAllowance,
     * getMarriedTaxRebate and getNiExempt.
     */
    public boolean getBlindPersonAllowance() {
        return this.blindPersonAllowance;
    }

    public void setBlindPersonAllowance(boolean blindPersonAllowance) {
        this.blindPersonAllowance = blindPersonAllowance;
    }

    public double getBonus() {
        return this.bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns the timestamp text exactly as it arrived from JSON or the parcel.
     */
    public String getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public double getDividends() {
        return this.dividends;
    }

    public void setDividends(double dividends) {
        this.dividends = dividends;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIncomePeriod() {
        return this.incomePeriod;
    }

    public void setIncomePeriod(String incomePeriod) {
        this.incomePeriod = incomePeriod;
    }

    public boolean getMarriedTaxRebate() {
        return this.marriedTaxRebate;
    }

    public void setMarriedTaxRebate(boolean marriedTaxRebate) {
        this.marriedTaxRebate = marriedTaxRebate;
    }

    public boolean getNiExempt() {
        return this.niExempt;
    }

    public void setNiExempt(boolean niExempt) {
        this.niExempt = niExempt;
    }

    public int getPayslipId() {
        return this.payslipId;
    }

    public void setPayslipId(int payslipId) {
        this.payslipId = payslipId;
    }

    public String getPensionContributionPercentageOrSum() {
        return this.pensionContributionPercentageOrSum;
    }

    public void setPensionContributionPercentageOrSum(String pensionContributionPercentageOrSum) {
        this.pensionContributionPercentageOrSum = pensionContributionPercentageOrSum;
    }

    public String getPensionContributionPeriod() {
        return this.pensionContributionPeriod;
    }

    public void setPensionContributionPeriod(String pensionContributionPeriod) {
        this.pensionContributionPeriod = pensionContributionPeriod;
    }

    public String getPensionContributionType() {
        return this.pensionContributionType;
    }

    public void setPensionContributionType(String pensionContributionType) {
        this.pensionContributionType = pensionContributionType;
    }

    public double getPensionContributionValue() {
        return this.pensionContributionValue;
    }

    public void setPensionContributionValue(double pensionContributionValue) {
        this.pensionContributionValue = pensionContributionValue;
    }

    public double getPostTaxDeduction() {
        return this.postTaxDeduction;
    }

    public void setPostTaxDeduction(double postTaxDeduction) {
        this.postTaxDeduction = postTaxDeduction;
    }

    public double getPreTaxDeduction() {
        return this.preTaxDeduction;
    }

    public void setPreTaxDeduction(double preTaxDeduction) {
        this.preTaxDeduction = preTaxDeduction;
    }

    public double getSalarySacrificeNiOnly() {
        return this.salarySacrificeNiOnly;
    }

    public void setSalarySacrificeNiOnly(double salarySacrificeNiOnly) {
        this.salarySacrificeNiOnly = salarySacrificeNiOnly;
    }

    public double getSalarySacrificeTaxExempt() {
        return this.salarySacrificeTaxExempt;
    }

    public void setSalarySacrificeTaxExempt(double salarySacrificeTaxExempt) {
        this.salarySacrificeTaxExempt = salarySacrificeTaxExempt;
    }

    /**
     * The student loan choice is a plain string here; the key/value list form lives in the options
     * class.
     */
    public String getStudentLoan() {
        return this.studentLoan;
    }

    public void setStudentLoan(String studentLoan) {
        this.studentLoan = studentLoan;
    }

    public String getTaxCode() {
        return this.taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    /**
     * The tax year stays a string, so comparisons between years are text comparisons unless
     * callers parse it.
     */
    public String getTaxYear() {
        return this.taxYear;
    }

    public void setTaxYear(String taxYear) {
        this.taxYear = taxYear;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
