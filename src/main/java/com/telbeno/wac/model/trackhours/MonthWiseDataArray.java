package com.telbeno.wac.model.trackhours;

import gd.a_2;
import gd.c_2;

/**
 * Monthly summary row. Hours are a whole int while earnings stay a string, so this class cannot
 * hold fractional hours.
 */
public class MonthWiseDataArray {
    @c_2("name")
    @a_2
    private String name;

    @c_2("total_records")
    @a_2
    private int totalRecords;

    @c_2("total_hours")
    @a_2
    private int totalHours;

    @c_2("total_earnings")
    @a_2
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
