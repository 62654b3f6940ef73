/*
 * Wraps a server reply that carries a list of shift breaks along with the status fields success,
 * errors, notice and type. Gson fills each field by its serialized name and nothing here checks
 * them, so any field, the list included, is null when the reply leaves it out.
 */
package com.telbeno.wac.model;

import com.telbeno.wac.model.trackhours.ShiftBreak;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BreaksResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;

    /**
     * errors is typed Object, so Gson builds a map, list, string or number to match whatever JSON
     * shape arrives under that key.
     */
    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("shift_breaks")
    private ArrayList<ShiftBreak> shift_breaks;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<ShiftBreak> getShift_breaks() {
        return shift_breaks;
    }

    public void setShift_breaks(ArrayList<ShiftBreak> shift_breaks) {
        this.shift_breaks = shift_breaks;
    }
}
