/*
 * Holds a weekly rota's id, its name and its list of Rota entries, which Gson fills from
 * "rota_trends". In a Parcel the two strings go first and the list follows as a typed list, which
 * Rota.CREATOR turns back into Rota objects.
 */
package com.telbeno.wac.model.workplace;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A saved weekly rota and the rota entries of its days. Parcelable, because the listing hands the
 * chosen one to WeeklyRotaViewActivity in an intent, and that screen hands it back.
 */
public class WeeklyRotum implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rota_trends")
    @Expose
    private List<Rota> rotaTrends;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Rota> getRotaTrends() {
        return rotaTrends;
    }

    public WeeklyRotum() {
    }

    protected WeeklyRotum(Parcel in) {
        id = in.readString();
        name = in.readString();
        // createTypedArrayList returns a new ArrayList, or null when a null list was written, so
        // getRotaTrends may return null after a Parcel round trip.
        rotaTrends = in.createTypedArrayList(Rota.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Each Rota writes itself here. Rota must therefore be Parcelable, with a CREATOR that
        // reads in its own write order, or the typed list cannot be rebuilt.
        dest.writeTypedList(rotaTrends);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeeklyRotum> CREATOR = new Creator<WeeklyRotum>() {
        @Override
        public WeeklyRotum createFromParcel(Parcel in) {
            return new WeeklyRotum(in);
        }

        @Override
        public WeeklyRotum[] newArray(int size) {
            return new WeeklyRotum[size];
        }
    };
}
