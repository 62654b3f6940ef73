/*
 * Maps a JSON reply listing several document folders, along with a separate top-level list of
 * documents and the errors, notice, success and type status fields, through Gson's @SerializedName
 * key bindings.
 */
package com.telbeno.wac.model.document;

import com.telbeno.wac.model.Document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DocumentFoldersResponse {
    @Expose
    @SerializedName("document_folders")
    private ArrayList<DocumentFolder> document_folders;

    /**
     * Documents at the top level of the reply, kept apart from the ones nested inside each
     * DocumentFolder; null if the key is missing.
     */
    @Expose
    @SerializedName("documents")
    private ArrayList<Document> documents;

    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * Null rather than false when the reply omits success, so test it with
     * Boolean.TRUE.equals(...) instead of unboxing.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public ArrayList<DocumentFolder> getDocument_folders() {
        return document_folders;
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public void setDocument_folders(ArrayList<DocumentFolder> document_folders) {
        this.document_folders = document_folders;
    }

    public void setDocuments(ArrayList<Document> documents) {
        this.documents = documents;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

}
