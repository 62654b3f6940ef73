/*
 * Maps a popup description from JSON through Gson, binding each field to the key named in its
 * @SerializedName annotation. Every field uses a boxed or reference type, so a key missing from
 * the JSON leaves that field null rather than 0 or false. A Boolean getter used directly in a
 * condition is unboxed, which throws a NullPointerException when the value is null, so callers
 * need a null check or Boolean.TRUE.equals. The start_dt and end_dt values stay as raw strings and
 * are not parsed here.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnsubscribedOnPaydayPopup {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    @Expose
    @SerializedName("popup_type")
    private String popupType;
    @Expose
    @SerializedName("heading")
    private String heading;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Declared as Object, so Gson fills it from whatever JSON it finds: a string becomes a String,
     * a number a Double, an object a Map, an array a List, and a JSON null stays null. Callers
     * must check the runtime type before casting, and the same holds for imageId and actionLink.
     */
    @Expose
    @SerializedName("bottom_button_text")
    private Object bottomButtonText;
    @Expose
    @SerializedName("image_id")
    private Object imageId;
    @Expose
    @SerializedName("cross_button_display")
    private Boolean crossButtonDisplay;
    @Expose
    @SerializedName("bottom_button_display")
    private Boolean bottomButtonDisplay;
    @Expose
    @SerializedName("action_link")
    private Object actionLink;
    @Expose
    @SerializedName("start_dt")
    private String startDt;
    @Expose
    @SerializedName("end_dt")
    private String endDt;
    @Expose
    @SerializedName("is_active")
    private Boolean isActive;
    @Expose
    @SerializedName("to_send")
    private Boolean toSend;
    @Expose
    @SerializedName("is_close")
    private Boolean isClose;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Gson uses this no-arg constructor to create an instance before it sets the fields.
     */
    public UnsubscribedOnPaydayPopup() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getBottomButtonText() {
        return bottomButtonText;
    }

    public void setBottomButtonText(Object bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    public Object getImageId() {
        return imageId;
    }

    public void setImageId(Object imageId) {
        this.imageId = imageId;
    }

    public Boolean getCrossButtonDisplay() {
        return crossButtonDisplay;
    }

    public void setCrossButtonDisplay(Boolean crossButtonDisplay) {
        this.crossButtonDisplay = crossButtonDisplay;
    }

    public Boolean getBottomButtonDisplay() {
        return bottomButtonDisplay;
    }

    public void setBottomButtonDisplay(Boolean bottomButtonDisplay) {
        this.bottomButtonDisplay = bottomButtonDisplay;
    }

    public Object getActionLink() {
        return actionLink;
    }

    public void setActionLink(Object actionLink) {
        this.actionLink = actionLink;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    /**
     * Returns the boxed value, which is null when is_active was absent or null in the JSON.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getToSend() {
        return toSend;
    }

    public void setToSend(Boolean toSend) {
        this.toSend = toSend;
    }

    /**
     * Returns null when is_close was not present, which is a different state from false.
     */
    public Boolean getIsClose() {
        return isClose;
    }

    public void setIsClose(Boolean isClose) {
        this.isClose = isClose;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
