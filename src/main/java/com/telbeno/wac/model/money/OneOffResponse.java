/*
 * Wraps the JSON reply that carries one OneOff, together with a success flag, notice text, a type
 * string and an untyped errors value.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneOffResponse {
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON has: a map for an object,
     * a list for an array, a Double for a number or a String.
     */
    @Expose
    @SerializedName("errors")
    private Object errors;

    @Expose
    @SerializedName("notice")
    private String notice;

    @Expose
    @SerializedName("one_off")
    private OneOff one_off;

    /**
     * Boxed Boolean that is null when the key is missing, so unboxing it directly in a condition
     * would throw NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("type")
    private String type;

    public Object getErrors() {
        return this.errors;
    }

    public String getNotice() {
        return this.notice;
    }

    public OneOff getOne_off() {
        return this.one_off;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public String getType() {
        return this.type;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOne_off(OneOff oneOff) {
        this.one_off = oneOff;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
