/*
 * Gson target for weekly rota replies. It carries the usual status fields, plus either a list of
 * weekly rota items under weekly_rota or a single item under weekly_rotum, depending on which key
 * the JSON holds. Both start null, and only a key present in the reply gets filled.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeeklyRotaListResponse {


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
    @SerializedName("weekly_rota")
    @Expose
    private List<WeeklyRotum> weeklyRota = null;
    @SerializedName("weekly_rotum")
    @Expose
    private WeeklyRotum weeklyRotam = null;

    public String getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public String getType() {
        return type;
    }

    public List<WeeklyRotum> getWeeklyRota() {
        return weeklyRota;
    }

    public WeeklyRotum getWeeklyRotam() {
        return weeklyRotam;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeeklyRota(List<WeeklyRotum> weeklyRota) {
        this.weeklyRota = weeklyRota;
    }

    public void setWeeklyRotam(WeeklyRotum weeklyRotam) {
        this.weeklyRotam = weeklyRotam;
    }
}
