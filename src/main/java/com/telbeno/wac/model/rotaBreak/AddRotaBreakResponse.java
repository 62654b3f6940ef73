package com.telbeno.wac.model.rotaBreak;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddRotaBreakResponse {

    /**
     * Declared String, so the JSON value must be a string or null. An object or array here makes
     * Gson fail the whole parse.
     */
    @SerializedName("errors")
    @Expose
    private String errors;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Bound to the key "rotum", and null when the server omits it.
     */
    @SerializedName("rotum")
    @Expose
    private Rotum rotum;
    /**
     * A primitive boolean reads false when the key is absent, so a missing flag looks the same as
     * a failure.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * 
     * @return
     *     The errors
     */
    public String getErrors() {
        return errors;
    }

    /**
     * 
     * @param errors
     *     The errors
     */
    public void setErrors(String errors) {
        this.errors = errors;
    }

    /**
     * 
     * @return
     *     The notice
     */
    public String getNotice() {
        return notice;
    }

    /**
     * 
     * @param notice
     *     The notice
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * 
     * @return
     *     The rotum
     */
    public Rotum getRotum() {
        return rotum;
    }

    /**
     * 
     * @param rotum
     *     The rotum
     */
    public void setRotum(Rotum rotum) {
        this.rotum = rotum;
    }

    /**
     * 
     * @return
     *     The success
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }
}
