/*
 * Top-level envelope that Gson fills from a CMS pages reply. The pages object sits under
 * "cms_pages" beside the status fields success, notice and type and an untyped errors value.
 */
package com.telbeno.wac.model.cms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CMSPagesResponse {

    @SerializedName("cms_pages")
    @Expose
    private CMSPage cms_pages;

    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives, such as a map or a list.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;

    @SerializedName("notice")
    @Expose
    private String notice;

    /**
     * Boxed Boolean, so it stays null when the key is missing; unboxing it directly in a condition
     * would then throw NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("type")
    @Expose
    private String type;

    public CMSPage getCms_pages() {
        return cms_pages;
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

    public void setCms_pages(CMSPage cms_pages) {
        this.cms_pages = cms_pages;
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
