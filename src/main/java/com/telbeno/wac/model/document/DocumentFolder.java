/*
 * Holds one document folder as read from or written to JSON through Gson, with each field bound to
 * the JSON key given in its @SerializedName; plain getters and setters expose the values without
 * any checks.
 */
package com.telbeno.wac.model.document;

import com.telbeno.wac.model.Document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DocumentFolder {
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("document_type")
    private String document_type;

    /**
     * The Document entries in this folder; left null when the JSON has no documents key, and the
     * getter and setter pass the same list object in and out rather than a copy.
     */
    @Expose
    @SerializedName("documents")
    private ArrayList<Document> documents;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * A primitive, so a missing or null is_default key leaves it false.
     */
    @Expose
    @SerializedName("is_default")
    private boolean is_default;

    @Expose
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getDocument_type() {
        return document_type;
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public void setDocuments(ArrayList<Document> documents) {
        this.documents = documents;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setName(String name) {
        this.name = name;
    }
}
