package com.telbeno.wac.model.widget;

import gd.a_2;
import gd.c_2;

import java.util.List;

/**
 * Holds one upcoming rota, a list of them and a count, each set on its own.
 */
public class RotaWidgetResponse {
    @a_2
    @c_2("notice")
    private String notice;
    @a_2
    @c_2("errors")
    private String errors;
    @a_2
    @c_2("success")
    private boolean success;
    @a_2
    @c_2("type")
    private String type;
    @a_2
    @c_2("upcoming_rota")
    private UpcomingRota upcomingRota;
    @a_2
    @c_2("upcoming_rota_array")
    private List<UpcomingRota> upcomingRotaArray;
    /**
     * Defaults to 0 and is not derived from upcomingRotaArray, so nothing keeps it equal to that
     * list's size.
     */
    @a_2
    @c_2("upcoming_rota_count")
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
