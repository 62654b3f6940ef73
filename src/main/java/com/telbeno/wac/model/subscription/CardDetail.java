/*
 * Carries the texts and id of one card, filled by Gson from JSON and able to travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * fields in one fixed order, which differs from the order of the JSON keys. Any field added here
 * must be written and read at the same position in both methods, or every later field is read from
 * the wrong bytes.
 */
package com.telbeno.wac.model.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardDetail implements Parcelable{
    @SerializedName("mid_text_date")
    @Expose
    private String mid_text_date;
    @SerializedName("top_text")
    @Expose
    private String top_text;
    @SerializedName("link_text")
    @Expose
    private String link_text;
    @SerializedName("bottom_text")
    @Expose
    private String bottom_text;
    @SerializedName("mid_text")
    @Expose
    private String mid_text;
    /**
     * Primitive int, so a card whose JSON has no id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("notification_type")
    @Expose
    private String notification_type;
    @SerializedName("mid_special_text")
    @Expose
    private String mid_special_text;

    /**
     * Reads back in exactly the order writeToParcel wrote: the int id first, then seven strings
     * from notification_type to link_text. For example, if mid_text and bottom_text swapped places
     * here, each would get the other's text.
     */
    protected CardDetail(Parcel in) {
        id = in.readInt();
        notification_type = in.readString();
        top_text = in.readString();
        mid_text = in.readString();
        bottom_text = in.readString();
        mid_text_date = in.readString();
        mid_special_text = in.readString();
        link_text = in.readString();
    }

    /**
     * Writes the id as an int, then the seven strings in the order the Parcel constructor reads
     * them; a null string is written so that it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(notification_type);
        dest.writeString(top_text);
        dest.writeString(mid_text);
        dest.writeString(bottom_text);
        dest.writeString(mid_text_date);
        dest.writeString(mid_special_text);
        dest.writeString(link_text);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild CardDetail objects, including those
     * inside a typed list such as the cards of SubscriptionDetail.
     */
    public static final Creator<CardDetail> CREATOR = new Creator<CardDetail>() {
        @Override
        public CardDetail createFromParcel(Parcel in) {
            return new CardDetail(in);
        }

        @Override
        public CardDetail[] newArray(int size) {
            return new CardDetail[size];
        }
    };

    public String getBottom_text() {
        return bottom_text;
    }

    public int getId() {
        return id;
    }

    public String getLink_text() {
        return link_text;
    }

    public String getMid_special_text() {
        return mid_special_text;
    }

    public String getMid_text() {
        return mid_text;
    }

    public String getMid_text_date() {
        return mid_text_date;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getTop_text() {
        return top_text;
    }

    public void setBottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink_text(String link_text) {
        this.link_text = link_text;
    }

    public void setMid_special_text(String mid_special_text) {
        this.mid_special_text = mid_special_text;
    }

    public void setMid_text(String mid_text) {
        this.mid_text = mid_text;
    }

    public void setMid_text_date(String mid_text_date) {
        this.mid_text_date = mid_text_date;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }
}
