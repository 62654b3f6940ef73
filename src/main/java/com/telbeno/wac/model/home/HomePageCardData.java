/*
 * Describes one home screen card that Gson builds from JSON, and the home reply uses this one
 * shape for several separate card slots. Text values stay strings, but the flags and position are
 * primitives, so an absent or null key leaves them at false or 0 rather than null. Callers
 * therefore cannot tell a missing flag from a real false, or a missing position from a real 0.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomePageCardData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("display_date")
    @Expose
    private String displayDate;
    @SerializedName("action_link")
    @Expose
    private String actionLink;
    @SerializedName("color")
    @Expose
    private String color;
    /**
     * When the JSON sends this value as a quoted string, Gson reads it through
     * Boolean.parseBoolean. So "true" gives true, and any other text, such as "yes", gives false.
     */
    @SerializedName("to_send")
    @Expose
    private boolean toSend;
    @SerializedName("card_type")
    @Expose
    private String cardType;
    @SerializedName("cross_button_display")
    @Expose
    private boolean crossButtonDisplay;
    /**
     * Gson accepts a quoted whole number such as "3" and stores it as 3. A fractional value such
     * as 2.5, or text that is not a number, makes Gson fail the whole card with a
     * JsonSyntaxException.
     */
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("is_collapsible")
    @Expose
    private boolean isCollapsible;
    @SerializedName("is_collapsed")
    @Expose
    private boolean isCollapsed;
    @SerializedName("image_link")
    @Expose
    private String imageLink;

    public String getActionLink() {
        return actionLink;
    }

    public String getCardType() {
        return cardType;
    }

    public String getColor() {
        return color;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getHeading() {
        return heading;
    }

    public String getId() {
        return id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCrossButtonDisplay() {
        return crossButtonDisplay;
    }

    /**
     * Gson binds fields directly, so renaming this accessor or its setter does not change which
     * JSON key fills the flag.
     */
    public boolean isIsCollapsed() {
        return isCollapsed;
    }

    public boolean isIsCollapsible() {
        return isCollapsible;
    }

    public boolean isToSend() {
        return toSend;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCrossButtonDisplay(boolean crossButtonDisplay) {
        this.crossButtonDisplay = crossButtonDisplay;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setIsCollapsed(boolean isCollapsed) {
        this.isCollapsed = isCollapsed;
    }

    public void setIsCollapsible(boolean isCollapsible) {
        this.isCollapsible = isCollapsible;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setToSend(boolean toSend) {
        this.toSend = toSend;
    }
}
