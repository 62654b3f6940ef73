/*
 * Holds one past purchase entry from the payment history list. It is a plain Gson-mapped record:
 * amounts, tax values, dates and identifiers all stay as the strings received, and the
 * organisation details sit in a nested Organisation object. Nothing here computes or checks
 * relations between fields, so subtotal, vat and total are not reconciled with each other or with
 * amount.
 */
package com.telbeno.wac.model.paymentinterval;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistory {
    /**
     * Each monetary field is kept as text, so callers must parse it before any arithmetic.
     */
    @Expose
    @SerializedName (value="amount")
    private String amount;

    @Expose
    @SerializedName (value="email")
    private String email;

    /**
     * Together with start_date, marks the period covered; both are unparsed strings whose format
     * comes from the server.
     */
    @Expose
    @SerializedName (value="end_date")
    private String end_date;

    @Expose
    @SerializedName (value="invoice_number")
    private String invoice_number;

    @Expose
    @SerializedName (value="logo")
    private String logo;

    /**
     * Nested object filled from its own JSON key; it may be null if the entry has none.
     */
    @Expose
    @SerializedName (value="organisation")
    private Organisation organisation;

    @Expose
    @SerializedName (value="platform")
    private String platform;

    /**
     * A string timestamp separate from the period dates, with no ordering enforced against them.
     */
    @Expose
    @SerializedName (value="purchased_on")
    private String purchased_on;

    @Expose
    @SerializedName (value="start_date")
    private String start_date;

    /**
     * Together with vat and total, it is not recalculated here; a displayed total comes straight
     * from the server value.
     */
    @Expose
    @SerializedName (value="subtotal")
    private String subtotal;

    /**
     * May be absent for entries with no tax registration, in which case it is null.
     */
    @Expose
    @SerializedName (value="tax_number")
    private String tax_number;

    @Expose
    @SerializedName (value="total")
    private String total;

    @Expose
    @SerializedName (value="vat")
    private String vat;

    public String getAmount() {
        return amount;
    }

    public String getEmail() {
        return email;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public String getLogo() {
        return logo;
    }

    public Organisation getOrganisation() {
        return organisation;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPurchased_on() {
        return purchased_on;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTax_number() {
        return tax_number;
    }

    public String getTotal() {
        return total;
    }

    public String getVat() {
        return vat;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOrganisation(Organisation organisation) {
        this.organisation = organisation;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPurchased_on(String purchased_on) {
        this.purchased_on = purchased_on;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax_number(String tax_number) {
        this.tax_number = tax_number;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }
}
