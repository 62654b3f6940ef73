/*
 * Groups a start time, an end time and an hourly pay as three plain strings, set in the
 * constructor and changeable through setters. No JSON or parcel mapping is attached, and the
 * values are neither parsed nor validated here.
 */
package com.telbeno.wac.model;

public class OvertimeRecord {
    String startTime,endTime,hourlyPay;

    public OvertimeRecord(String startTime, String endTime, String hourlyPay) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.hourlyPay = hourlyPay;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHourlyPay() {
        return hourlyPay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHourlyPay(String hourlyPay) {
        this.hourlyPay = hourlyPay;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
