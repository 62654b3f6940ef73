/*
 * Gson target for the reply to creating a custom rota: the status keys plus one "custom_rotum"
 * object, each stored by serialized name and exposed by getters and setters.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomRotaCreateResponse {
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("errors")
    private String errors;
    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Declared Object, so Gson yields a String, Double, List or Map to match the JSON, or null
     * when the key is absent; callers should check the type before casting.
     */
    @Expose
    @SerializedName("type")
    private Object type;
    /**
     * The field name customRota differs from the key "custom_rotum"; only the annotation value is
     * matched.
     */
    @Expose
    @SerializedName("custom_rotum")
    private CustomRota customRota;


    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public CustomRota getCustomRota() {
        return customRota;
    }

    public void setCustomRota(CustomRota customRota) {
        this.customRota = customRota;
    }
}
