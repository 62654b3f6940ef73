/*
 * Describes one popup entry from the home reply's "homescreen_popups" list, bound by Gson from
 * JSON. Its three flags use the Boolean wrapper, so a missing or null key leaves null rather than
 * false. Ids and timestamps stay as raw strings.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeScreenPopups {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Timestamps are not parsed and stay in whatever text form the JSON uses. Comparing them as
     * strings orders them correctly only if the server uses a fixed-width format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("action_link")
    @Expose
    private String actionLink;
    /**
     * These three flags can be null. Using one as a boolean, as in if
     * (popup.getCrossButtonDisplay()), throws a NullPointerException when the key was absent.
     */
    @SerializedName("cross_button_display")
    @Expose
    private Boolean crossButtonDisplay;
    /**
     * Nothing ties the button text to this flag. The text may be present while the flag is false
     * or null, and the flag may be true while the text is null.
     */
    @SerializedName("bottom_button_display")
    @Expose
    private Boolean bottomButtonDisplay;
    @SerializedName("bottom_button_text")
    @Expose
    private String bottomButtonText;
    @SerializedName("image_id")
    @Expose
    private String imageId;
    @SerializedName("to_send")
    @Expose
    private Boolean toSend;

    public String getActionLink() {
        return actionLink;
    }

    /**
     * Returns null, not false, when the reply left out the key.
     */
    public Boolean getBottomButtonDisplay() {
        return bottomButtonDisplay;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Boolean getCrossButtonDisplay() {
        return crossButtonDisplay;
    }

    public String getHeading() {
        return heading;
    }

    public String getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getToSend() {
        return toSend;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    public void setBottomButtonDisplay(Boolean bottomButtonDisplay) {
        this.bottomButtonDisplay = bottomButtonDisplay;
    }

    public void setBottomButtonText(String bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCrossButtonDisplay(Boolean crossButtonDisplay) {
        this.crossButtonDisplay = crossButtonDisplay;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToSend(Boolean toSend) {
        this.toSend = toSend;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
