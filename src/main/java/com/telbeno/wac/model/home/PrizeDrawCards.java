/*
 * Maps one prize draw card from JSON through Gson, binding each field to the key in its
 * @SerializedName annotation rather than to its Java name. It has no behavior beyond plain getters
 * and setters, and it has no Parcelable support.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrizeDrawCards {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Primitive long, so a missing user_id key leaves 0 rather than null, and a JSON number too
     * large for a long fails deserialization.
     */
    @Expose
    @SerializedName("user_id")
    private long userId;
    @Expose
    @SerializedName("heading")
    private String heading;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Parsed from a nested JSON object into the Image type; it stays null when the key is absent.
     */
    @Expose
    @SerializedName("image")
    private Image image;
    /**
     * Reads false when the key is missing, because the field is a primitive.
     */
    @Expose
    @SerializedName("to_send")
    private boolean toSend;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("action_link")
    private String actionLink;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isToSend() {
        return toSend;
    }

    public void setToSend(boolean toSend) {
        this.toSend = toSend;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getActionLink() {
        return actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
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
