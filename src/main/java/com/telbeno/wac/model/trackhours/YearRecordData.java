/*
 * Plain holder for one summary row: total time, total earning and totalRecord as strings, tied to
 * a Workplace. It carries no Gson annotations and is built through its constructor.
 */
package com.telbeno.wac.model.trackhours;

import com.telbeno.wac.model.workplace.Workplace;

public class YearRecordData {
    String totalTime, totalEarning, totalRecord;
    Workplace workplace;

    /**
     * Stores the values as given, with no parsing or null checks, so a row carries whatever text
     * the caller formatted.
     */
    public YearRecordData(String totalTime, String totalEarning, String totalRecord, Workplace workplace) {
        this.totalTime = totalTime;
        this.totalEarning = totalEarning;
        this.totalRecord = totalRecord;
        this.workplace = workplace;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(String totalEarning) {
        this.totalEarning = totalEarning;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public void setWorkplace(Workplace workplace) {
        this.workplace = workplace;
    }
}
