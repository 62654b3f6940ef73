/*
 * Represents one line of an invoice. It is filled from JSON by Gson, or built by hand through the
 * public no-argument constructor and setters, and it is parceled inside Invoice's typed list.
 * Quantity and the amounts stay strings; invoiceId alone is an int, written with writeInt and read
 * with readInt at the sixth position of the parcel.
 */
package com.telbeno.wac.model.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceLineItem implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * A string as received; nothing here sorts line items by it or checks it for uniqueness.
     */
    @Expose
    @SerializedName("position")
    private String position;
    @Expose
    @SerializedName("total_discount")
    private String totalDiscount;
    @Expose
    @SerializedName("total_amt")
    private String totalAmt;
    @Expose
    @SerializedName("total_amt_after_discount")
    private String totalAmtAfterDiscount;
    /**
     * An int, so a missing or null "invoice_id" leaves it 0, and that cannot be told apart from an
     * actual id of 0.
     */
    @Expose
    @SerializedName("invoice_id")
    private int invoiceId;
    @Expose
    @SerializedName("quantity")
    private String quantity;
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Lets calling code create a line item without a Parcel or JSON, for example before filling it
     * through the setters; every string starts null and invoiceId starts at 0.
     */
    public InvoiceLineItem(){
        
    }

    /**
     * Reads the eight values in the order writeToParcel writes them: id, position, totalDiscount,
     * totalAmt, totalAmtAfterDiscount, invoiceId, quantity, name.
     */
    protected InvoiceLineItem(Parcel in) {
        id = in.readString();
        position = in.readString();
        totalDiscount = in.readString();
        totalAmt = in.readString();
        totalAmtAfterDiscount = in.readString();
        // readInt pairs with writeInt at the same position. Mixing an int call with a string call
        // here would misread this value and every value after it.
        invoiceId = in.readInt();
        quantity = in.readString();
        name = in.readString();
    }

    /**
     * Invoice passes this CREATOR to createTypedArrayList, so each line item in an invoice parcel
     * is rebuilt through it.
     */
    public static final Creator<InvoiceLineItem> CREATOR = new Creator<InvoiceLineItem>() {
        @Override
        public InvoiceLineItem createFromParcel(Parcel in) {
            return new InvoiceLineItem(in);
        }

        @Override
        public InvoiceLineItem[] newArray(int size) {
            return new InvoiceLineItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getTotalAmtAfterDiscount() {
        return totalAmtAfterDiscount;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTotalAmtAfterDiscount(String totalAmtAfterDiscount) {
        this.totalAmtAfterDiscount = totalAmtAfterDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written at the same point as it is read in the Parcel constructor, or
     * Invoice's list unparceling will shift fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(position);
        dest.writeString(totalDiscount);
        dest.writeString(totalAmt);
        dest.writeString(totalAmtAfterDiscount);
        dest.writeInt(invoiceId);
        dest.writeString(quantity);
        dest.writeString(name);
    }
}
