/*
 * Holds a job's id and name. Gson fills them from JSON, and CREATOR with the Parcel constructor
 * rebuilds a copy from what writeToParcel wrote: id first, then name.
 */
package com.telbeno.wac.model.job;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A job title of an industry; a Workplace carries one as a Parcelable. */
public class Job implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public Job() {
    }

    /**
     * The read order mirrors writeToParcel. Both fields are strings, so swapping the order on one
     * side would not fail; it would silently swap id and name.
     */
    protected Job(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel in) {
            return new Job(in);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
