/*
 * Links one document file to a tracked shift by id. Gson fills it from JSON, and Parcel carries
 * it, writing the id and then the nested DocumentFile in the same order the Parcel constructor
 * reads them.
 */
package com.telbeno.wac.model.trackhours;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbeno.wac.model.DocumentFile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackHourDocument implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("document_file")
    private DocumentFile document_file;

    /**
     * Protected, so instances come from CREATOR, which TrackHour uses through
     * createTypedArrayList, or from Gson.
     */
    protected TrackHourDocument(Parcel in) {
        this.id = in.readString();
        // The DocumentFile class loader lets readParcelable load the nested type. A null file
        // round-trips as null.
        this.document_file = in.readParcelable(DocumentFile.class.getClassLoader());
    }

    public static final Creator<TrackHourDocument> CREATOR = new Creator<TrackHourDocument>() {
        @Override
        public TrackHourDocument createFromParcel(Parcel in) {
            return new TrackHourDocument(in);
        }

        @Override
        public TrackHourDocument[] newArray(int size) {
            return new TrackHourDocument[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DocumentFile getDocument_file() {
        return document_file;
    }

    public void setDocument_file(DocumentFile document_file) {
        this.document_file = document_file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: id first, then document_file.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.document_file, flags);
    }
}
