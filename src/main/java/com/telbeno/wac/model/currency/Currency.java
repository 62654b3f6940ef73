/*
 * Holds a currency's id, name and symbol, filled by Gson from the JSON keys of the same names and
 * sent through Parcels. writeToParcel writes id, name and symbol in that order, and the Parcel
 * constructor reads them back in the same order. Parcel strings carry no keys, so swapping either
 * side would put values into the wrong fields.
 */
package com.telbeno.wac.model.currency;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A currency the user can pick; User carries one as a Parcelable. */
public class Currency implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("symbol")
    @Expose
    private String symbol;

    /**
     * Gson uses this empty constructor, leaving all three fields null until filled.
     */
    public Currency() {
    }

    /**
     * Must read in the order writeToParcel writes: id, then name, then symbol.
     */
    protected Currency(Parcel in) {
        id = in.readString();
        name = in.readString();
        symbol = in.readString();
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the value is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(symbol);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
