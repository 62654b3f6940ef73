/*
 * Plain mutable holder for one deduction line. It keeps an amount, a discount given either as a
 * percentage or as a fixed sum, a discountType string, a name, a national-insurance flag and a
 * flag for whether a spinner has been set up. It has no serialization annotations. Its fields are
 * package-private, so other code in this package can read them without the getters.
 */
package com.telbeno.wac.model.payslip;

public class EstimateDeduction {
    double amount;
    String discountType;
    double discountPercent;
    double discountAmount;
    String deductionName;
    /**
     * Neither constructor sets isSpinnerInitialized, so it starts false until
     * setSpinnerInitialized(true) is called.
     */
    boolean isNationalInsurance, isSpinnerInitialized;

    /**
     * Copies every argument as given, with no range checks; for example, a negative
     * discountPercent is kept.
     */
    public EstimateDeduction(double amount, String discountType, double discountPercent, double discountAmount, String deductionName, boolean isNationalInsurance) {
        this.amount = amount;
        this.discountType = discountType;
        this.discountPercent = discountPercent;
        this.discountAmount = discountAmount;
        this.deductionName = deductionName;
        this.isNationalInsurance = isNationalInsurance;
    }

    /**
     * Gives a blank row: zero amounts, discountType "by_amount" and an empty name. Both strings
     * start non-null, so a new instance can be shown or compared without null checks.
     */
    public EstimateDeduction() {
        this.amount = 0d;
        this.discountType = "by_amount";
        this.discountPercent = 0d;
        this.discountAmount = 0d;
        this.deductionName = "";
        this.isNationalInsurance = false;
    }

    public boolean isSpinnerInitialized() {
        return isSpinnerInitialized;
    }

    public void setSpinnerInitialized(boolean spinnerInitialized) {
        isSpinnerInitialized = spinnerInitialized;
    }

    public boolean isNationalInsurance() {
        return isNationalInsurance;
    }

    public void setNationalInsurance(boolean nationalInsurance) {
        isNationalInsurance = nationalInsurance;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDeductionName() {
        return deductionName;
    }

    public void setDeductionName(String deductionName) {
        this.deductionName = deductionName;
    }
}
