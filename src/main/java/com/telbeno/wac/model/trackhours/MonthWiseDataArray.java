/*
 * Holds one named summary entry from JSON: its record count, hours and earnings. The count and
 * hours are ints, so absent keys read as 0, and a fractional hours value in the JSON makes Gson's
 * parse fail. Earnings stay a preformatted string.
 */
package com.telbeno.wac.model.trackhours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthWiseDataArray {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("total_records")
    @Expose
    private int totalRecords;

    @SerializedName("total_hours")
    @Expose
    private int totalHours;

    @SerializedName("total_earnings")
    @Expose
    private String totalEarnings;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(int totalHours) {
        this.totalHours = totalHours;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }
}
