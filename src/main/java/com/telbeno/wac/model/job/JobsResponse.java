package com.telbeno.wac.model.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * List counterpart of JobResponse. It has the same errors, notice, success and type fields, with a
 * jobs array in place of a single job.
 */
public class JobsResponse{

    @SerializedName("errors")
    @Expose
    private Object errors;
    /**
     * This field has no initializer, so jobs is null rather than empty when nothing sets it. Check
     * for null before iterating.
     */
    @SerializedName("jobs")
    @Expose
    private ArrayList<Job> jobs;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Boxed and null when absent. Compare it with Boolean.TRUE rather than unboxing it.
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
     *     The jobs
     */
    public ArrayList<Job> getJobs() {
        return jobs;
    }

    /**
     * 
     * @param jobs
     *     The jobs
     */
    public void setJobs(ArrayList<Job> jobs) {
        this.jobs = jobs;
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
