/*
 * Plain Gson target for the contact details: the email and the value under "whats_up". The fields
 * carry no @Expose, so they rely on Gson's default field handling.
 */
package com.telbeno.wac.model.contactus;

import com.google.gson.annotations.SerializedName;

public class ContactUs {

    @SerializedName("email")
    private String email;

    @SerializedName("whats_up")
    private String whatsUp;

    public ContactUs() {

    }

    public String getEmail() {
        return email;
    }

    public String getWhatsUp() {
        return whatsUp;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWhatsUp(String whatsUp) {
        this.whatsUp = whatsUp;
    }
}
