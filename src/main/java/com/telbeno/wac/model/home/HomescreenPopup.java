/*
 * Holds one home-screen popup record as Gson reads it from JSON. Each field is bound to a
 * snake_case key by @SerializedName, and the getters and setters only read and write those fields,
 * with no checks or conversion. Gson fills the fields directly, so the accessor names play no part
 * in the JSON mapping. Dates and times stay as the raw strings from the payload, and nothing here
 * parses or compares them.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomescreenPopup {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("end_dt")
    @Expose
    private String endDt;
    /**
     * The flags are boxed Boolean, so a key that is missing or sent as null leaves the field null.
     * Unboxing getIsActive() or a similar getter into a boolean would then throw
     * NullPointerException.
     */
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;
    @SerializedName("is_close")
    @Expose
    private Boolean isClose;
    @SerializedName("start_dt")
    @Expose
    private String startDt;
    @SerializedName("to_send")
    @Expose
    private Boolean toSend;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Typed as Object, so with Gson's default settings this holds whatever the JSON sends. That
     * can be a String, a Double for any number, a Boolean, a map for an object, a list for an
     * array, or null, and readers must check the type before casting.
     */
    @SerializedName("action_link")
    @Expose
    private Object actionLink;
    @SerializedName("bottom_button_display")
    @Expose
    private Boolean bottomButtonDisplay;
    @SerializedName("bottom_button_text")
    @Expose
    private Object bottomButtonText;
    @SerializedName("cross_button_display")
    @Expose
    private Boolean crossButtonDisplay;
    @SerializedName("heading")
    @Expose
    private String heading;
    /**
     * Integer rather than int, so a missing id stays null instead of reading as 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Object like actionLink, so a numeric id such as 12 comes back as the Double 12.0.
     */
    @SerializedName("image_id")
    @Expose
    private Object imageId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("popup_type")
    @Expose
    private String popupType;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsClose() {
        return isClose;
    }

    public void setIsClose(Boolean isClose) {
        this.isClose = isClose;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public Boolean getToSend() {
        return toSend;
    }

    public void setToSend(Boolean toSend) {
        this.toSend = toSend;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Object getActionLink() {
        return actionLink;
    }

    public void setActionLink(Object actionLink) {
        this.actionLink = actionLink;
    }

    public Boolean getBottomButtonDisplay() {
        return bottomButtonDisplay;
    }

    public void setBottomButtonDisplay(Boolean bottomButtonDisplay) {
        this.bottomButtonDisplay = bottomButtonDisplay;
    }

    public Object getBottomButtonText() {
        return bottomButtonText;
    }

    public void setBottomButtonText(Object bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    public Boolean getCrossButtonDisplay() {
        return crossButtonDisplay;
    }

    public void setCrossButtonDisplay(Boolean crossButtonDisplay) {
        this.crossButtonDisplay = crossButtonDisplay;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getImageId() {
        return imageId;
    }

    public void setImageId(Object imageId) {
        this.imageId = imageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * popupType is free text, and nothing here limits it to known values, so code that branches on
     * it needs a default case.
     */
    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

}
