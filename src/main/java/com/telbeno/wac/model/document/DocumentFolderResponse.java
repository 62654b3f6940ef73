/*
 * Maps a JSON reply that carries one document folder plus status fields through Gson; only fields
 * marked @Expose take part when the Gson instance excludes unannotated fields.
 */
package com.telbeno.wac.model.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentFolderResponse {
    @Expose
    @SerializedName("document_folder")
    private DocumentFolder document_folder;

    /**
     * Typed as Object so any JSON shape fits; Gson fills it with maps, lists, strings, numbers or
     * booleans, and callers must check the type before casting.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    /**
     * A Boolean wrapper, so it stays null when the key is absent, and unboxing it then throws a
     * NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public DocumentFolder getDocument_folder() {
        return document_folder;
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

    public void setDocument_folder(DocumentFolder document_folder) {
        this.document_folder = document_folder;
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
