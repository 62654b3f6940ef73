/*
 * Holds one notification entry as Gson reads it from JSON. Field names match the snake_case keys
 * exactly, and a nested Workplace object sits alongside separate workplace_id and workplace_name
 * strings. Dates and ids stay as raw strings, with no parsing or validation here, so callers must
 * interpret their format themselves.
 */
package com.telbeno.wac.model.rotumnotifications;

import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RotumNotifications {

    @SerializedName("start_date")
    @Expose
    private String start_date;

    /**
     * When the key is missing, the field stays false, because Gson keeps a field's default value
     * for absent keys.
     */
    @SerializedName("is_disabled")
    @Expose
    private boolean is_disabled;

    @SerializedName("end_date")
    @Expose
    private String end_date;

    @SerializedName("top_text")
    @Expose
    private String top_text;

    @SerializedName("mid_text")
    @Expose
    private String mid_text;

    /**
     * Kept as a String, unlike the int ids in the rota break models, so comparisons with those ids
     * need a conversion.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("workplace_id")
    @Expose
    private String workplace_id;

    @SerializedName("workplace_name")
    @Expose
    private String workplace_name;


    /**
     * Gson deserialises this nested object into a Workplace. It is null when the key is absent,
     * and nothing here keeps it in step with workplace_id or workplace_name.
     */
    @SerializedName("workplace")
    @Expose
    private Workplace workplace;


    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public boolean isIs_disabled() {
        return is_disabled;
    }

    public void setIs_disabled(boolean is_disabled) {
        this.is_disabled = is_disabled;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getMid_text() {
        return mid_text;
    }

    public void setMid_text(String mid_text) {
        this.mid_text = mid_text;
    }

    public String getTop_text() {
        return top_text;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkplace_id() {
        return workplace_id;
    }

    public void setWorkplace_id(String workplace_id) {
        this.workplace_id = workplace_id;
    }

    public String getWorkplace_name() {
        return workplace_name;
    }

    public void setWorkplace_name(String workplace_name) {
        this.workplace_name = workplace_name;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }
}
