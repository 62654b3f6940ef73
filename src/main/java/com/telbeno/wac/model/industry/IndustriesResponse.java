/*
 * Holds the parsed body of a reply that carries a list of industries. Gson maps it from the
 * snake_case keys named in each @SerializedName, and the list sits beside the success flag,
 * notice, type and errors fields. The @Expose marks only matter when the Gson instance is built to
 * exclude unannotated fields.
 */
package com.telbeno.wac.model.industry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IndustriesResponse {
    @Expose
    @SerializedName("errors")
    private Object errors;
    @Expose
    @SerializedName("industries")
    private ArrayList<Industry> industries;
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

    public ArrayList<Industry> getIndustries() {
        return industries;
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

    public void setIndustries(ArrayList<Industry> industries) {
        this.industries = industries;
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
