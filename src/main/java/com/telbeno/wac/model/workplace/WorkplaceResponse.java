/*
 * Gson target for a reply about one workplace. It holds status fields, notes, a flag for whether
 * the client shows a subscription popup, the workplace itself and its rota entries under the JSON
 * key rota. Compared with RotaWithoutHolidayResponse, it adds notes and types errors as Object and
 * success as Boolean.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkplaceResponse {
    @SerializedName("notes")
    @Expose
    private List<Note> notes = null;

    /**
     * Typed as Object, so Gson stores whatever shape the JSON holds: a String, a Double, a List or
     * a Map. Callers must check the runtime type before using it.
     */
    @SerializedName("errors")
    @Expose
    private Object errors;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * A boxed Boolean, so a reply without the key leaves it null. Unboxing it directly in a
     * condition would then throw NullPointerException, so check for null first.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Primitive, so the popup flag is false whenever the key is absent.
     */
    @SerializedName("show_subscription_popup")
    @Expose
    private boolean show_subscription_popup;
    @SerializedName("workplace")
    @Expose
    private Workplace workplace;
    @SerializedName("rota")
    @Expose
    private List<Rota> rotaList = null;

    public Object getErrors() {
        return errors;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public String getNotice() {
        return notice;
    }

    public List<Rota> getRotaList() {
        return rotaList;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public boolean isShow_subscription_popup() {
        return show_subscription_popup;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRotaList(List<Rota> rotaList) {
        this.rotaList = rotaList;
    }

    public void setShow_subscription_popup(boolean show_subscription_popup) {
        this.show_subscription_popup = show_subscription_popup;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }
}
