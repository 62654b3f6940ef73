/*
 * Holds the parsed body of a reply about a single industry. It uses the same success, notice, type
 * and errors envelope as the list reply, but holds one nested Industry instead of an array.
 */
package com.telbeno.wac.model.industry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndustryResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;
    @Expose
    @SerializedName("industry")
    private Industry industry;
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("type")
    private String type;

    public Object getErrors() {
        return errors;
    }

    public Industry getIndustry() {
        return industry;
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

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setIndustry(Industry industry) {
        this.industry = industry;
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
