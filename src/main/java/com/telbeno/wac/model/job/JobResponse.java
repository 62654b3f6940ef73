package com.telbeno.wac.model.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobResponse {

    /**
     * Typed as Object, so the shape of errors is not fixed here; callers must check its runtime
     * type before using it.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("job")
    @Expose
    private Job job;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Boxed, so it stays null when the key is absent, and unboxing it directly would throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * 
     * @return
     *     The errors
     */
    public Object getErrors() {
        return errors;
    }

    /**
     * 
     * @param errors
     *     The errors
     */
    public void setErrors(Object errors) {
        this.errors = errors;
    }

    /**
     * 
     * @return
     *     The job
     */
    public Job getJob() {
        return job;
    }

    /**
     * 
     * @param job
     *     The job
     */
    public void setJob(Job job) {
        this.job = job;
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
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(Boolean success) {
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
