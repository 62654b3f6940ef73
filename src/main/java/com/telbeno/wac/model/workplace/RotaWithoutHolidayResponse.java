/*
 * Gson target for a server reply that carries a status block (errors, notice, success, type), one
 * workplace and that workplace's list of rota entries. Gson fills the fields by reflection from
 * the named JSON keys. The setters let code build or adjust a reply by hand.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RotaWithoutHolidayResponse {

    @SerializedName("errors")
    @Expose
    private String errors;
    @SerializedName("notice")
    @Expose
    private String notice;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("workplace")
    @Expose
    private Workplace workplace;
    @SerializedName("rota")
    @Expose
    private ArrayList<Rota> rota = null;

    public String getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public ArrayList<Rota> getRota() {
        return rota;
    }

    public String getType() {
        return type;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRota(ArrayList<Rota> rota) {
        this.rota = rota;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }
}
