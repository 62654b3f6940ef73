/*
 * Envelope that Gson fills from a currency list reply. The array under "currencies" becomes an
 * ArrayList of Currency, alongside success, notice, type and an untyped errors value.
 */
package com.telbeno.wac.model.currency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CurrenciesResponse {

    /**
     * Stays null, not empty, when the key is absent, so callers that iterate it need a null check;
     * an empty JSON array gives an empty list.
     */
    @SerializedName("currencies")
    @Expose
    private ArrayList<Currency> currencies;

    @SerializedName("errors")
    @Expose
    private Object errors;

    @SerializedName("notice")
    @Expose
    private String notice;

    /**
     * Boxed, so it is null when the key is absent rather than false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("type")
    @Expose
    private String type;

    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public void setCurrencies(ArrayList<Currency> currencies) {
        this.currencies = currencies;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
