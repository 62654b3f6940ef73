/*
 * Carries one industry entry, filled from JSON by Gson and passed between Android components as a
 * Parcelable. The Parcel constructor reads the four strings back in exactly the order
 * writeToParcel writes them, because a Parcel is a sequential stream with no field names.
 */
package com.telbeno.wac.model.industry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Industry implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("is_approved")
    private String is_approved;

    /**
     * Reads id, code, name, is_approved in sequence. A new field must be added at the same
     * position here and in writeToParcel, or every later value shifts into the wrong field.
     */
    protected Industry(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        is_approved = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by reflection when unparceling, so it must
     * keep this exact name and type.
     */
    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(is_approved);
    }
}
