package com.telbeno.wac.model.rotaBreak;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One rota entry with its breaks, as sent under the "rotum" key of AddRotaBreakResponse.
 */
public  class Rotum {

    /**
     * Start, end and rota date stay raw server strings, and nothing in this class parses them.
     */
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * The primitives here (isDayOff, totalBreakTime and the int ids) default to false or 0 when a
     * key is absent, so 0 cannot be told apart from a missing value.
     */
    @SerializedName("is_day_off")
    @Expose
    private boolean isDayOff;
    @SerializedName("total_break_time")
    @Expose
    private int totalBreakTime;
    /**
     * Kept as a String while the other ids are int. Gson still reads a JSON number into it as
     * text.
     */
    @SerializedName("rota_type_id")
    @Expose
    private String rotaTypeId;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    /**
     * Gson leaves this null, not empty, when the key is missing, so check for null before
     * iterating.
     */
    @SerializedName("rota_breaks")
    @Expose
    private List<RotaBreaks> rotaBreaks;
    @SerializedName("rota_block_id")
    @Expose
    private int rotaBlockId;
    @SerializedName("custom_rota_id")
    @Expose
    private int customRotaId;
    @SerializedName("rota_date")
    @Expose
    private String rotaDate;

    /**
     * 
     * @return
     *     The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 
     * @param endTime
     *     The end_time
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 
     * @return
     *     The notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * 
     * @param notes
     *     The notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * 
     * @return
     *     The isDayOff
     */
    public boolean getIsDayOff() {
        return isDayOff;
    }

    /**
     * 
     * @param isDayOff
     *     The is_day_off
     */
    public void setIsDayOff(boolean isDayOff) {
        this.isDayOff = isDayOff;
    }

    /**
     * 
     * @return
     *     The totalBreakTime
     */
    public int getTotalBreakTime() {
        return totalBreakTime;
    }

    /**
     * 
     * @param totalBreakTime
     *     The total_break_time
     */
    public void setTotalBreakTime(int totalBreakTime) {
        this.totalBreakTime = totalBreakTime;
    }

    /**
     * 
     * @return
     *     The rotaTypeId
     */
    public String getRotaTypeId() {
        return rotaTypeId;
    }

    /**
     * 
     * @param rotaTypeId
     *     The rota_type_id
     */
    public void setRotaTypeId(String rotaTypeId) {
        this.rotaTypeId = rotaTypeId;
    }

    /**
     * 
     * @return
     *     The id
     */
    public int getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     *
     * @param startTime
     *     The start_time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 
     * @return
     *     The rotaBreaks
     */
    public List<RotaBreaks> getRotaBreaks() {
        return rotaBreaks;
    }

    /**
     * 
     * @param rotaBreaks
     *     The rota_breaks
     */
    public void setRotaBreaks(List<RotaBreaks> rotaBreaks) {
        this.rotaBreaks = rotaBreaks;
    }

    /**
     * 
     * @return
     *     The rotaBlockId
     */
    public int getRotaBlockId() {
        return rotaBlockId;
    }

    /**
     * 
     * @param rotaBlockId
     *     The rota_block_id
     */
    public void setRotaBlockId(int rotaBlockId) {
        this.rotaBlockId = rotaBlockId;
    }

    /**
     * 
     * @return
     *     The customRotaId
     */
    public int getCustomRotaId() {
        return customRotaId;
    }

    /**
     * 
     * @param customRotaId
     *     The custom_rota_id
     */
    public void setCustomRotaId(int customRotaId) {
        this.customRotaId = customRotaId;
    }

    /**
     * 
     * @return
     *     The rotaDate
     */
    public String getRotaDate() {
        return rotaDate;
    }

    /**
     * 
     * @param rotaDate
     *     The rota_date
     */
    public void setRotaDate(String rotaDate) {
        this.rotaDate = rotaDate;
    }
}
