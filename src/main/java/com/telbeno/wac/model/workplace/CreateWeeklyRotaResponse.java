/*
 * Gson target for the reply to creating a weekly rota: the status keys plus one "weekly_rotum"
 * object, each stored by serialized name and reached through getters and setters.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateWeeklyRotaResponse {
    @Expose
    @SerializedName("notice")
    private String notice;
    /**
     * Typed Object, so Gson keeps whatever JSON shape arrives: a String, a Double, a List or a
     * Map, depending on the JSON value. Callers must check the runtime type before using it.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("weekly_rotum")
    private WeeklyRotum weeklyRotum;
    @Expose
    @SerializedName("type")
    private String type;


    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WeeklyRotum getWeeklyRotum() {
        return weeklyRotum;
    }

    public void setWeeklyRotum(WeeklyRotum weeklyRotum) {
        this.weeklyRotum = weeklyRotum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
