/*
 * Holds an invoice reply envelope that may carry a list under "invoices", a single invoice under
 * "invoice", or neither. Any key absent from the JSON leaves its field null, so callers must check
 * the one they expect. The success flag is a primitive and reads as false when missing.
 */
package com.telbeno.wac.model.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InvoiceResponse {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("notice")
    private String notice;
    /**
     * Type and errors are declared as Object, so Gson stores whatever JSON shape arrives as its
     * generic String, number, list or map form.
     */
    @Expose
    @SerializedName("type")
    private Object type;
    @Expose
    @SerializedName("invoices")
    private ArrayList<Invoice> invoices;
    @Expose
    @SerializedName("invoice")
    private Invoice invoice;
    @Expose
    @SerializedName("errors")
    private Object errors;

    public Object getErrors() {
        return errors;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public ArrayList<Invoice> getInvoices() {
        return invoices;
    }

    public String getNotice() {
        return notice;
    }

    public Object getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public void setInvoices(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
