package com.telbeno.wac.model.legalHub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a single dispute under user_pay_dispute and a list under user_pay_disputes. Whichever key
 * is not set leaves its field null.
 */
public class DisputeResponse {

    @Expose
    private Object errors;
    @Expose
    private String notice;
    @Expose
    private Boolean success;
    /**
     * Here type is Object, while the job responses declare it as String. Callers must not assume a
     * String.
     */
    @Expose
    private Object type;
    @SerializedName("user_pay_dispute")
    private UserPayDispute userPayDispute;
    @SerializedName("user_pay_disputes")
    private List<UserPayDispute> userPayDisputesList;

    /**
     *
     * @return
     * The errors
     */
    public Object getErrors() {
        return errors;
    }

    /**
     *
     * @param errors
     * The errors
     */
    public void setErrors(Object errors) {
        this.errors = errors;
    }

    /**
     *
     * @return
     * The notice
     */
    public String getNotice() {
        return notice;
    }

    /**
     *
     * @param notice
     * The notice
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     *
     * @return
     * The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     *
     * @param success
     * The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     *
     * @return
     * The type
     */
    public Object getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(Object type) {
        this.type = type;
    }

    /**
     *
     * @return
     * The userPayDispute
     */
    public UserPayDispute getUserPayDispute() {
        return userPayDispute;
    }

    /**
     *
     * @param userPayDispute
     * The user_pay_dispute
     */
    public void setUserPayDispute(UserPayDispute userPayDispute) {
        this.userPayDispute = userPayDispute;
    }

    /**
     *
     * @return
     * The userPayDisputesList
     */
    public List<UserPayDispute> getUserPayDisputeLists() {
        return userPayDisputesList;
    }

    /**
     *
     * @param userPayDisputes
     * The user_pay_disputes
     */
    public void setUserPayDisputes(List<UserPayDispute> userPayDisputes) {
        this.userPayDisputesList = userPayDisputes;
    }
}
