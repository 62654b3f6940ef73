package com.telbeno.wac.model.widget;

import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.workplace.Workplace;

import gd.a_2;
import gd.c_2;

import java.util.List;

/**
 * success is a primitive, so it is false unless set.
 */
public class RecordsWidgetResponse {
    @a_2
    @c_2("notice")
    private String notice;
    @a_2
    @c_2("errors")
    private String errors;
    @a_2
    @c_2("success")
    private boolean success;
    /**
     * Null until set. The getter hands back this same list, so changes made by callers show up
     * here.
     */
    @a_2
    @c_2("track_hours")
    private List<TrackHour> trackHourList;
    @a_2
    @c_2("type")
    private String type;
    @a_2
    @c_2("workplace")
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
