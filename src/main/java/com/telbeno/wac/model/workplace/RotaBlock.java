/*
 * Rota block date range with a rota type id and an update flag, filled by Gson from its snake_case
 * keys and flattened into a Parcel so it can travel nested inside a Rota. writeToParcel and the
 * Parcel constructor use the same order: start date, end date, type id, then the flag as one byte.
 */
package com.telbeno.wac.model.workplace;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RotaBlock implements Parcelable {

    @Expose
    @SerializedName("end_date")
    private String end_date;
    @Expose
    @SerializedName("rota_type_id")
    private String rota_type_id;
    @Expose
    @SerializedName("start_date")
    private String start_date;

    @Expose
    @SerializedName("thb_is_updated")
    private boolean thb_is_updated;

    public String getEnd_date() {
        return end_date;
    }

    /**
     * The class declares no other constructor, so outside Gson new instances come from CREATOR.
     * The read order must match writeToParcel exactly, or each string lands in the wrong field.
     */
    protected RotaBlock(Parcel in) {
        start_date = in.readString();
        end_date = in.readString();
        rota_type_id = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        thb_is_updated = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(rota_type_id);
        dest.writeByte((byte) (thb_is_updated ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RotaBlock> CREATOR = new Creator<RotaBlock>() {
        @Override
        public RotaBlock createFromParcel(Parcel in) {
            return new RotaBlock(in);
        }

        @Override
        public RotaBlock[] newArray(int size) {
            return new RotaBlock[size];
        }
    };

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRota_type_id() {
        return rota_type_id;
    }

    public void setRota_type_id(String rota_type_id) {
        this.rota_type_id = rota_type_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public boolean isThb_is_updated() {
        return thb_is_updated;
    }

    public void setThb_is_updated(boolean thb_is_updated) {
        this.thb_is_updated = thb_is_updated;
    }
}
