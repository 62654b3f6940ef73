/*
 * Describes one stored document as returned in JSON: its id, type, creation time, folder id and a
 * nested DocumentFile with the file's links. Gson fills the fields. The object can also be written
 * to a Parcel and rebuilt, with the nested DocumentFile written through its own Parcelable methods
 * inside the same parcel.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("document_type")
    private String document_type;
    /**
     * created_at stays the raw string from the server; no date parsing happens in this class.
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;
    @Expose
    @SerializedName("document_folder_id")
    private String document_folder_id;

    @Expose
    @SerializedName("document_file")
    private DocumentFile document_file;

    /**
     * Reads fields in the order writeToParcel writes them. The nested file is read with
     * DocumentFile's class loader so the framework can locate that class's CREATOR.
     */
    protected Document(Parcel in) {
        id = in.readString();
        document_type = in.readString();
        created_at = in.readString();
        document_folder_id = in.readString();
        document_file = in.readParcelable(DocumentFile.class.getClassLoader());
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public String getCreated_at() {
        return created_at;
    }

    public DocumentFile getDocument_file() {
        return document_file;
    }

    public String getDocument_folder_id() {
        return document_folder_id;
    }

    public String getDocument_type() {
        return document_type;
    }

    public String getId() {
        return id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDocument_file(DocumentFile document_file) {
        this.document_file = document_file;
    }

    public void setDocument_folder_id(String document_folder_id) {
        this.document_folder_id = document_folder_id;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(document_type);
        dest.writeString(created_at);
        dest.writeString(document_folder_id);
        // Writes document_file as a nested parcelable tagged with its class, so a null file is
        // written as a null marker and comes back as null.
        dest.writeParcelable(document_file, flags);
    }
}
