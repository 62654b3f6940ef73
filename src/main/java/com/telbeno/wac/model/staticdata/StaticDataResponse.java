/*
 * Holds one JSON reply that bundles contact details, CMS page content and a currency list with the
 * errors, success, type and notice fields. Gson maps each field from the key named in its
 * annotation, and callers read the parts through the getters. Every getter returns the stored
 * reference itself, so a change made to the returned list or object also changes this response.
 */
package com.telbeno.wac.model.staticdata;

import com.telbeno.wac.model.cms.CMSPage;
import com.telbeno.wac.model.contactus.ContactUs;
import com.telbeno.wac.model.currency.Currency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaticDataResponse {
    @SerializedName("contact_us")
    @Expose
    private ContactUs contactUs;
    /**
     * The cms_pages key maps to a single CMSPage object, not a list, so the JSON must hold an
     * object under that key.
     */
    @SerializedName("cms_pages")
    @Expose
    private CMSPage cmsPages;
    /**
     * Starts null and stays null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("currencies")
    @Expose
    private List<Currency> currencies = null;
    @SerializedName("errors")
    @Expose
    private Object errors;
    /**
     * Primitive boolean, so a missing success key reads as false rather than null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Object, like errors, so the notice may arrive as a string, object or array without breaking
     * the parse.
     */
    @SerializedName("notice")
    @Expose
    private Object notice;

    public CMSPage getCmsPages() {
        return cmsPages;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }

    public Object getErrors() {
        return errors;
    }

    public Object getNotice() {
        return notice;
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCmsPages(CMSPage cmsPages) {
        this.cmsPages = cmsPages;
    }

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    public void setCurrencies(List<Currency> currencies) {
        this.currencies = currencies;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(Object notice) {
        this.notice = notice;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
