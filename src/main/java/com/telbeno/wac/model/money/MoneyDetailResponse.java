/*
 * Wraps the money detail reply: status fields, the MoneyDetail payload, a count of paydays and
 * several boolean flags, all bound from JSON by Gson. Field order does not affect binding; only
 * the SerializedName strings do.
 */
package com.telbeno.wac.model.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyDetailResponse {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("errors")
    private Object errors;
    @Expose
    @SerializedName("money_detail")
    private MoneyDetail money_detail;
    /**
     * The Java name differs from the JSON key no_of_paydays; as a primitive int it reads 0 when
     * the key is missing.
     */
    @Expose
    @SerializedName("no_of_paydays")
    private int noOfPayDays;

    /**
     * Primitive booleans default to false when their keys are absent, so a false here may mean an
     * explicit false or no value at all.
     */
    @Expose
    @SerializedName("has_both_paydays")
    private boolean has_both_paydays;

    @Expose
    @SerializedName("is_workplaces_added")
    private boolean is_workplaces_added;

    /**
     * On input the key with a trailing space, "from_payday_card ", fills this field too, while
     * output always uses the name without the space. The field is boxed, so it is null when
     * neither key appears.
     */
    @Expose
    @SerializedName(value = "from_payday_card", alternate = {"from_payday_card "})
    private Boolean from_payday_card;

    public Object getErrors() {
        return this.errors;
    }

    public Boolean getFrom_payday_card() {
        return this.from_payday_card;
    }

    public MoneyDetail getMoney_detail() {
        return this.money_detail;
    }

    public int getNoOfPayDays() {
        return this.noOfPayDays;
    }

    public String getNotice() {
        return this.notice;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public String getType() {
        return this.type;
    }

    public boolean isHas_both_paydays() {
        return this.has_both_paydays;
    }

    public boolean isIs_workplaces_added() {
        return this.is_workplaces_added;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setFrom_payday_card(Boolean from_payday_card) {
        this.from_payday_card = from_payday_card;
    }

    public void setHas_both_paydays(boolean has_both_paydays) {
        this.has_both_paydays = has_both_paydays;
    }

    public void setIs_workplaces_added(boolean is_workplaces_added) {
        this.is_workplaces_added = is_workplaces_added;
    }

    public void setMoney_detail(MoneyDetail money_detail) {
        this.money_detail = money_detail;
    }

    public void setNoOfPayDays(int noOfPayDays) {
        this.noOfPayDays = noOfPayDays;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
