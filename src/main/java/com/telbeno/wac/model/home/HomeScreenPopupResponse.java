/*
 * Wraps the reply that carries a single home screen popup. Gson fills it from JSON along with the
 * usual success, notice, type and errors values.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeScreenPopupResponse {

    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("homescreen_popup")
    @Expose
    private HomescreenPopup homescreenPopup;
    @SerializedName("notice")
    @Expose
    private String notice;
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Declared as Object here, unlike the String type in the home reply. Gson may therefore return
     * a String, Double, Boolean, list or map, depending on what the server sends.
     */
    @SerializedName("type")
    @Expose
    private Object type;

    public Object getErrors() {
        return errors;
    }

    public HomescreenPopup getHomescreenPopup() {
        return homescreenPopup;
    }

    public String getNotice() {
        return notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Object getType() {
        return type;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setHomescreenPopup(HomescreenPopup homescreenPopup) {
        this.homescreenPopup = homescreenPopup;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(Object type) {
        this.type = type;
    }

}
