/*
 * Gson target for a records widget reply: the status keys "notice", "errors", "success" and "type"
 * come with a "track_hours" array and a "workplace" object. Each is stored by its serialized name
 * and reached through getters and setters that hand back the stored references unchanged.
 */
package com.telbeno.wac.model.widget;

import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.workplace.Workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordsWidgetResponse {
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("errors")
    private String errors;
    /**
     * Primitive boolean: an absent "success" key deserializes as false.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Not initialized, so a reply without "track_hours" leaves this null; callers should check
     * before iterating.
     */
    @Expose
    @SerializedName("track_hours")
    private List<TrackHour> trackHourList;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("workplace")
    private Workplace workplace;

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

    /**
     * Uses the getSuccess name, where the workplace response classes use isSuccess; callers must
     * match each class's accessor name.
     */
    public boolean getSuccess ()
    {
    return success;
}

    public void setSuccess (boolean success)
    {
        this.success = success;
    }

    public List<TrackHour> getTrackHourList ()
    {
        return trackHourList;
    }

    public void setTrackHourList (List<TrackHour> trackHourList)
    {
        this.trackHourList = trackHourList;
    }

    public String getType ()
    {
        return type;
    }

    public void setType (String type)
    {
        this.type = type;
    }

    public Workplace getWorkplace ()
    {
        return workplace;
    }

    public void setWorkplace (Workplace workplace)
    {
        this.workplace = workplace;
    }
}
