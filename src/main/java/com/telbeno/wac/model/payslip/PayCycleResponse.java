/*
 * Gson maps the reply for a single pay cycle onto this class. It holds one PayCycle, a
 * PaydateCycle of past, current and future pay dates, a cut-off type string and two flags for
 * whether the last and next cycles' data were updated. It also carries the notice, success, errors
 * and type fields shared with the other payslip replies. Nested objects are built as PayCycle and
 * PaydateCycle, and absent keys leave null references or false booleans.
 */
package com.telbeno.wac.model.payslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayCycleResponse {

    /**
     * A primitive boolean defaults to false when the key is absent, so a missing flag looks the
     * same as an explicit false.
     */
    @SerializedName("last_paycycle_data_updated")
    @Expose
    private boolean lastPaycycleDataUpdated;
    @SerializedName("next_paycycle_data_updated")
    @Expose
    private boolean nextPayCycleDataUpdated;
    /**
     * Stored as sent, with no check against a fixed set of values.
     */
    @SerializedName("cut_off_type")
    @Expose
    private String cutOffType;
    /**
     * Null when the body has no pay_cycle key. PayCycle is Parcelable, so this object can be
     * passed on as it is.
     */
    @SerializedName("pay_cycle")
    @Expose
    private PayCycle payCycle;
    /**
     * Null when paydate_cycle is absent. Check it before reading any of its three dates.
     */
    @SerializedName("paydate_cycle")
    @Expose
    private PaydateCycle paydateCycle;
    @SerializedName("notice")
    @Expose
    private String notice;
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Typed Object, so Gson keeps any JSON shape here: a map, a list or a scalar.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("type")
    @Expose
    private String type;

    public String getCutOffType() {
        return cutOffType;
    }

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public PayCycle getPayCycle() {
        return payCycle;
    }

    public PaydateCycle getPaydateCycle() {
        return paydateCycle;
    }

    public String getType() {
        return type;
    }

    public boolean isLastPaycycleDataUpdated() {
        return lastPaycycleDataUpdated;
    }

    public boolean isNextPayCycleDataUpdated() {
        return nextPayCycleDataUpdated;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCutOffType(String cutOffType) {
        this.cutOffType = cutOffType;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setLastPaycycleDataUpdated(boolean lastPaycycleDataUpdated) {
        this.lastPaycycleDataUpdated = lastPaycycleDataUpdated;
    }

    public void setNextPayCycleDataUpdated(boolean nextPayCycleDataUpdated) {
        this.nextPayCycleDataUpdated = nextPayCycleDataUpdated;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPayCycle(PayCycle payCycle) {
        this.payCycle = payCycle;
    }

    public void setPaydateCycle(PaydateCycle paydateCycle) {
        this.paydateCycle = paydateCycle;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
