/*
 * Envelope that Gson fills from a contact-us reply, wrapping a ContactUs under "contact_us"
 * together with success, notice, type and errors.
 */
package com.telbeno.wac.model.contactus;

import com.google.gson.annotations.SerializedName;

public class ContactusResponse {

    @SerializedName("contact_us")
    private ContactUs contactUs;

    @SerializedName("errors")
    private Object errors;

    /**
     * notice, type and errors are declared as Object, so Gson keeps each as whatever JSON type
     * arrives, such as a string, a map or a list.
     */
    @SerializedName("notice")
    private Object notice;

    /**
     * Primitive boolean, so a missing "success" key leaves it false rather than null.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("type")
    private Object type;

    public ContactusResponse() {

    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    public Object getErrors() {
        return errors;
    }

    public Object getNotice() {
        return notice;
    }

    public Object getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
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

    public void setType(Object type) {
        this.type = type;
    }
}
