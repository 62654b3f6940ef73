/*
 * Gson target for one upcoming rota entry: ids, the rota date, start and end times, timestamps,
 * day-off and waced-in flags, a workplace id and name, and break and id numbers are each filled
 * from the JSON key named in the field's @SerializedName. Times and dates stay as the raw strings
 * of the reply; nothing here parses or checks them. The accessors return or overwrite the fields
 * directly.
 */
package com.telbeno.wac.model.widget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingRota {
    /**
     * id is a String while rotaDetailId, userId and customRotaId are ints; a JSON value Gson
     * cannot convert to int, such as non-numeric text, makes deserialization fail.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("rota_detail_id")
    private int rotaDetailId;
    @Expose
    @SerializedName("rota_type_id")
    private String rotaTypeId;
    @Expose
    @SerializedName("end_time")
    private String endTime;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("rota_date")
    private String rotaDate;
    /**
     * Primitive flags: a missing "is_day_off" or "is_waced_in" key reads as false.
     */
    @Expose
    @SerializedName("is_day_off")
    private boolean isDayOff;
    @Expose
    @SerializedName("workplace_id")
    private String workplaceId;
    @Expose
    @SerializedName("workplace_name")
    private String workplaceName;
    @Expose
    @SerializedName("user_id")
    private int userId;
    @Expose
    @SerializedName("custom_rota_id")
    private int customRotaId;
    /**
     * Primitive int; an absent "total_break_time" reads as 0. The unit is whatever the reply uses,
     * because nothing here converts it.
     */
    @Expose
    @SerializedName("total_break_time")
    private int totalBreakTime;
    @Expose
    @SerializedName("is_waced_in")
    private boolean isWacedIn;

    /**
     * Gson fills fields directly, so these accessors play no part in parsing. This pair follows
     * isWacedIn/setWacedIn, while the day-off flag uses getIsDayOff/setIsDayOff; callers must use
     * each pair as named.
     */
    public boolean isWacedIn() {
        return isWacedIn;
    }

    public void setWacedIn(boolean wacedIn) {
        isWacedIn = wacedIn;
    }

    public int getTotalBreakTime() {
        return totalBreakTime;
    }

    public void setTotalBreakTime(int totalBreakTime) {
        this.totalBreakTime = totalBreakTime;
    }

    public int getCustomRotaId() {
        return customRotaId;
    }

    public void setCustomRotaId(int customRotaId) {
        this.customRotaId = customRotaId;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public int getRotaDetailId ()
    {
        return rotaDetailId;
    }

    /**
     * Setter parameters take the JSON snake_case names; the setter only assigns the field and
     * converts nothing.
     */
    public void setRotaDetailId (int rota_detail_id)
    {
        this.rotaDetailId = rota_detail_id;
    }

    public String getRotaTypeId ()
    {
        return rotaTypeId;
    }

    public void setRotaTypeId (String rota_type_id)
    {
        this.rotaTypeId = rota_type_id;
    }

    public String getEndTime ()
    {
        return endTime;
    }

    public void setEndTime (String end_time)
    {
        this.endTime = end_time;
    }

    public String getUpdatedAt ()
    {
        return updatedAt;
    }

    public void setUpdatedAt (String updated_at)
    {
        this.updatedAt = updated_at;
    }

    public String getStartTime ()
    {
        return startTime;
    }

    public void setStartTime (String start_time)
    {
        this.startTime = start_time;
    }

    public String getCreatedAt ()
    {
        return createdAt;
    }

    public void setCreatedAt (String created_at)
    {
        this.createdAt = created_at;
    }

    public String getRotaDate ()
    {
        return rotaDate;
    }

    public void setRotaDate (String rota_date)
    {
        this.rotaDate = rota_date;
    }

    public boolean getIsDayOff ()
    {
        return isDayOff;
    }

    public void setIsDayOff (boolean is_day_off)
    {
        this.isDayOff = is_day_off;
    }

    public String getWorkplaceId ()
    {
        return workplaceId;
    }

    public void setWorkplaceId (String workplace_id)
    {
        this.workplaceId = workplace_id;
    }

    public String getWorkplaceName ()
    {
        return workplaceName;
    }

    public void setWorkplaceName (String workplace_name)
    {
        this.workplaceName = workplace_name;
    }

    public int getUserId ()
    {
        return userId;
    }

    public void setUserId (int user_id)
    {
        this.userId = user_id;
    }
}
