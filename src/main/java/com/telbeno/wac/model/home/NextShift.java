/*
 * Carries the next shift shown on the home screen as Gson maps it from JSON, with plain getters
 * and setters over the fields. Times, the rota date and the ids are kept as the strings received.
 */
package com.telbeno.wac.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextShift {

    @SerializedName("end_time")
    @Expose
    private String end_time;
    /**
     * id is a String here, so a JSON number such as 42 is read in as the text "42".
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Gson binds by field, so is_waced_in maps here even though the accessors are isWacedIn() and
     * setWacedIn(). As a primitive boolean, like is_day_off below, it stays false when the key is
     * absent, so "not sent" reads the same as false.
     */
    @SerializedName("is_waced_in")
    @Expose
    private boolean isWacedIn;

    @SerializedName("is_day_off")
    @Expose
    private boolean is_day_off;
    @SerializedName("rota_date")
    @Expose
    private String rota_date;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("workplace_id")
    @Expose
    private String workplace_id;
    @SerializedName("workplace_name")
    @Expose
    private String workplace_name;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_day_off() {
        return is_day_off;
    }

    public void setIs_day_off(boolean is_day_off) {
        this.is_day_off = is_day_off;
    }

    public String getRota_date() {
        return rota_date;
    }

    public void setRota_date(String rota_date) {
        this.rota_date = rota_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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

    public boolean isWacedIn() {
        return isWacedIn;
    }

    public void setWacedIn(boolean wacedIn) {
        isWacedIn = wacedIn;
    }
}
