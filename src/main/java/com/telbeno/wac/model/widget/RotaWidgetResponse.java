/*
 * Gson target for a rota widget reply: besides the shared status keys it carries one
 * "upcoming_rota" entry, an "upcoming_rota_array" list and an "upcoming_rota_count" number, all
 * filled by serialized name and exposed by getters and setters. The count is read straight from
 * the reply and is not computed from the list, so the two agree only as far as the reply makes
 * them agree.
 */
package com.telbeno.wac.model.widget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RotaWidgetResponse {
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("errors")
    private String errors;
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * A single entry held apart from the list under its own key; nothing here links it to any
     * element of the array.
     */
    @Expose
    @SerializedName("upcoming_rota")
    private UpcomingRota upcomingRota;
    @Expose
    @SerializedName("upcoming_rota_array")
    private List<UpcomingRota> upcomingRotaArray;
    /**
     * Primitive int, so an absent count reads as 0.
     */
    @Expose
    @SerializedName("upcoming_rota_count")
    private int upcomingRotaCount;

    public String getNotice ()
    {
        return notice;
    }

    public void setNotice (String notice)
    {
        this.notice = notice;
    }

    public String getErrors ()
    {
        return errors;
    }

    public void setErrors (String errors)
    {
        this.errors = errors;
    }

    public boolean getSuccess ()
    {
    return success;
}

    public void setSuccess (boolean success)
    {
        this.success = success;
    }

    public String getType ()
    {
        return type;
    }

    public void setType (String type)
    {
        this.type = type;
    }

    public UpcomingRota getUpcomingRota ()
    {
        return upcomingRota;
    }

    public void setUpcomingRota (UpcomingRota upcomingRota)
    {
        this.upcomingRota = upcomingRota;
    }

    public List<UpcomingRota> getUpcomingRotaArray() {
        return upcomingRotaArray;
    }

    public void setUpcomingRotaArray(List<UpcomingRota> upcomingRotaArray) {
        this.upcomingRotaArray = upcomingRotaArray;
    }

    public int getUpcomingRotaCount() {
        return upcomingRotaCount;
    }

    public void setUpcomingRotaCount(int upcomingRotaCount) {
        this.upcomingRotaCount = upcomingRotaCount;
    }
}
