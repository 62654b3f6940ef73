/*
 * Gson target for a list reply that splits workplaces into active ones under workplaces and
 * disabled ones under disabled_workplaces, alongside the status fields. Each list holds full
 * Workplace objects and is null when its key is missing.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkplacesResponse {

    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Boxed, so it is null when the reply omits success.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("workplaces")
    @Expose
    private ArrayList<Workplace> workplaces;

    /**
     * Filled from its own key, separate from workplaces, so code that needs every workplace has to
     * read both lists and null-check each one.
     */
    @SerializedName("disabled_workplaces")
    @Expose
    private ArrayList<Workplace> disabled_workplaces;

    public ArrayList<Workplace> getDisabled_workplaces() {
        return disabled_workplaces;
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

    public ArrayList<Workplace> getWorkplaces() {
        return workplaces;
    }

    public void setDisabled_workplaces(ArrayList<Workplace> disabled_workplaces) {
        this.disabled_workplaces = disabled_workplaces;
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

    public void setWorkplaces(ArrayList<Workplace> workplaces) {
        this.workplaces = workplaces;
    }


}
