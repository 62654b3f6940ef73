/*
 * Wraps a server reply about a single shift break for Gson. It carries a success flag, a notice, a
 * type, any errors and the ShiftBreak itself, each reached through plain getters and setters.
 */
package com.telbeno.wac.model.trackhours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShiftBreakResponse {



    /**
     * Boxed Boolean, so it is null when the key is absent, and a caller unboxing it must check for
     * that.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a map, a list or
     * a string.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;
    @Expose
    @SerializedName("shift_break")
    private ShiftBreak shift_break;

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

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

    public ShiftBreak getShift_break() {
        return shift_break;
    }

    public void setShift_break(ShiftBreak shift_break) {
        this.shift_break = shift_break;
    }

}
