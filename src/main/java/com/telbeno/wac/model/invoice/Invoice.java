/*
 * Models one invoice as Gson reads it from JSON, and lets it travel between Android components as
 * a Parcelable. Amounts, dates, percentages and bank details are all kept as raw strings, so no
 * arithmetic, validation or formatting happens here. The nested addresses, line items, logo,
 * workplace and PDF are Parcelable themselves and are parceled recursively. The Parcel constructor
 * and writeToParcel each visit all thirty-three fields, and they must keep the same order with
 * matching read and write calls, because a Parcel stores values by position only.
 */
package com.telbeno.wac.model.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Invoice implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("invoice_number")
    private String invoiceNumber;
    @Expose
    @SerializedName("workplace_id")
    private String workplaceId;
    @Expose
    @SerializedName("invoice_date")
    private String invoiceDate;
    @Expose
    @SerializedName("invoice_due_date")
    private String invoiceDueDate;
    /**
     * The money fields from here to finalAmount are independent strings. Nothing in this class
     * checks that they agree, for example that final_amount follows from total_before_discount,
     * discount and tax.
     */
    @Expose
    @SerializedName("total_before_discount")
    private String totalBeforeDiscount;
    @Expose
    @SerializedName("tax")
    private String tax;
    @Expose
    @SerializedName("discount")
    private String discount;
    @Expose
    @SerializedName("amt_after_discount")
    private String amtAfterDiscount;
    @Expose
    @SerializedName("amt_after_tax")
    private String amtAfterTax;
    @Expose
    @SerializedName("final_amount")
    private String finalAmount;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("end_date")
    private String endDate;
    /**
     * A single string as received; this class does no splitting or checking of its contents.
     */
    @Expose
    @SerializedName("email_ids")
    private String emailIds;
    /**
     * The user address and the workplace address share the UserAddress type, so both are read with
     * the same class loader below.
     */
    @Expose
    @SerializedName("user_address")
    private UserAddress userAddress;
    @Expose
    @SerializedName("workplace_address")
    private UserAddress workplaceAddress;
    /**
     * The explicit null matches the field default. Gson leaves it null when the key is absent, and
     * a null list survives parceling as null because writeTypedList writes -1 and
     * createTypedArrayList returns null for it.
     */
    @Expose
    @SerializedName("invoice_line_items")
    private ArrayList<InvoiceLineItem> invoiceLineItems = null;
    @Expose
    @SerializedName("logo_img")
    private LogoImg logoImg;
    @Expose
    @SerializedName("inv_next_number")
    private String invNextNumber;
    /**
     * The discount type, percent and amount are stored side by side with discount. This class
     * never chooses between percent and amount based on discountType.
     */
    @Expose
    @SerializedName("discount_type")
    private String discountType;
    @Expose
    @SerializedName("discount_percent")
    private String discountPercent;
    @Expose
    @SerializedName("discount_amount")
    private String discountAmount;
    @Expose
    @SerializedName("tax_percent")
    private String taxPercent;
    @Expose
    @SerializedName("account_holder_name")
    private String accountHolderName;
    @Expose
    @SerializedName("sort_code")
    private String sortCode;
    @Expose
    @SerializedName("account_number")
    private String accountNumber;
    @Expose
    @SerializedName("bank_name")
    private String bankName;
    @Expose
    @SerializedName("swift_code")
    private String swiftCode;
    @Expose
    @SerializedName("iban")
    private String iban;
    @Expose
    @SerializedName("vat_no")
    private String vatNo;
    /**
     * Both the nested workplace object and the separate workplaceId string are kept, and nothing
     * here checks that they refer to the same workplace.
     */
    @Expose
    @SerializedName("workplace")
    private Workplace workplace;
    @Expose
    @SerializedName("invoice_pdf")
    private InvoicePdf invoicePdf;

    /**
     * Each read must match the write at the same position in writeToParcel. For example, reading
     * tax before totalBeforeDiscount would put each value in the other's field, and every later
     * value would still line up only by chance.
     */
    protected Invoice(Parcel in) {
        id = in.readString();
        invoiceNumber = in.readString();
        workplaceId = in.readString();
        invoiceDate = in.readString();
        invoiceDueDate = in.readString();
        totalBeforeDiscount = in.readString();
        tax = in.readString();
        discount = in.readString();
        amtAfterDiscount = in.readString();
        amtAfterTax = in.readString();
        finalAmount = in.readString();
        state = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        emailIds = in.readString();
        // readParcelable uses the class name stored in the parcel, and it needs a loader that can
        // find that class; the UserAddress loader serves both address fields.
        userAddress = in.readParcelable(UserAddress.class.getClassLoader());
        workplaceAddress = in.readParcelable(UserAddress.class.getClassLoader());
        // Elements are built straight from InvoiceLineItem.CREATOR because writeTypedList stores
        // no class names, only a count followed by each item's fields.
        invoiceLineItems = in.createTypedArrayList(InvoiceLineItem.CREATOR);
        logoImg = in.readParcelable(LogoImg.class.getClassLoader());
        invNextNumber = in.readString();
        discountType = in.readString();
        discountPercent = in.readString();
        discountAmount = in.readString();
        taxPercent = in.readString();
        accountHolderName = in.readString();
        sortCode = in.readString();
        accountNumber = in.readString();
        bankName = in.readString();
        swiftCode = in.readString();
        iban = in.readString();
        vatNo = in.readString();
        // Workplace lives in another package, so its own class loader is passed; a null workplace
        // was written as a null class name and reads back as null.
        workplace = in.readParcelable(Workplace.class.getClassLoader());
        invoicePdf = in.readParcelable(InvoicePdf.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR by reflection when an Invoice is read with
     * readParcelable or from an Intent extra; newArray supports typed array creation.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmtAfterDiscount() {
        return amtAfterDiscount;
    }

    public String getAmtAfterTax() {
        return amtAfterTax;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getEmailIds() {
        return emailIds;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getIban() {
        return iban;
    }

    public String getId() {
        return id;
    }

    public String getInvNextNumber() {
        return invNextNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceDueDate() {
        return invoiceDueDate;
    }

    /**
     * Returns the stored list itself, so a caller's changes appear in this invoice and in its next
     * writeToParcel.
     */
    public ArrayList<InvoiceLineItem> getInvoiceLineItems() {
        return invoiceLineItems;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public InvoicePdf getInvoicePdf() {
        return invoicePdf;
    }

    public LogoImg getLogoImg() {
        return logoImg;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public String getTax() {
        return tax;
    }

    public String getTaxPercent() {
        return taxPercent;
    }

    public String getTotalBeforeDiscount() {
        return totalBeforeDiscount;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public String getVatNo() {
        return vatNo;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public UserAddress getWorkplaceAddress() {
        return workplaceAddress;
    }

    public String getWorkplaceId() {
        return workplaceId;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmtAfterDiscount(String amtAfterDiscount) {
        this.amtAfterDiscount = amtAfterDiscount;
    }

    public void setAmtAfterTax(String amtAfterTax) {
        this.amtAfterTax = amtAfterTax;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setEmailIds(String emailIds) {
        this.emailIds = emailIds;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvNextNumber(String invNextNumber) {
        this.invNextNumber = invNextNumber;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceDueDate(String invoiceDueDate) {
        this.invoiceDueDate = invoiceDueDate;
    }

    public void setInvoiceLineItems(ArrayList<InvoiceLineItem> invoiceLineItems) {
        this.invoiceLineItems = invoiceLineItems;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoicePdf(InvoicePdf invoicePdf) {
        this.invoicePdf = invoicePdf;
    }

    public void setLogoImg(LogoImg logoImg) {
        this.logoImg = logoImg;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTaxPercent(String taxPercent) {
        this.taxPercent = taxPercent;
    }

    public void setTotalBeforeDiscount(String totalBeforeDiscount) {
        this.totalBeforeDiscount = totalBeforeDiscount;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public void setVatNo(String vatNo) {
        this.vatNo = vatNo;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }

    public void setWorkplaceAddress(UserAddress workplaceAddress) {
        this.workplaceAddress = workplaceAddress;
    }

    public void setWorkplaceId(String workplaceId) {
        this.workplaceId = workplaceId;
    }

    /**
     * Returns 0, declaring that the parceled data contains no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is passed on to each nested writeParcelable, so nested objects see the
     * same write context as the invoice.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(invoiceNumber);
        dest.writeString(workplaceId);
        dest.writeString(invoiceDate);
        dest.writeString(invoiceDueDate);
        dest.writeString(totalBeforeDiscount);
        dest.writeString(tax);
        dest.writeString(discount);
        dest.writeString(amtAfterDiscount);
        dest.writeString(amtAfterTax);
        dest.writeString(finalAmount);
        dest.writeString(state);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(emailIds);
        // writeParcelable writes the concrete class name before the object's data, which is what
        // lets readParcelable pick the right CREATOR. A null reference is written as a null name.
        dest.writeParcelable(userAddress, flags);
        dest.writeParcelable(workplaceAddress, flags);
        // Writes the list size and then each element's fields without a class name, so the reading
        // side must use InvoiceLineItem.CREATOR; a null list is written as size -1.
        dest.writeTypedList(invoiceLineItems);
        dest.writeParcelable(logoImg, flags);
        dest.writeString(invNextNumber);
        dest.writeString(discountType);
        dest.writeString(discountPercent);
        dest.writeString(discountAmount);
        dest.writeString(taxPercent);
        dest.writeString(accountHolderName);
        dest.writeString(sortCode);
        dest.writeString(accountNumber);
        dest.writeString(bankName);
        dest.writeString(swiftCode);
        dest.writeString(iban);
        dest.writeString(vatNo);
        // The last two entries must stay last and in this order to match the final two reads in
        // the Parcel constructor.
        dest.writeParcelable(workplace, flags);
        dest.writeParcelable(invoicePdf, flags);
    }
}
