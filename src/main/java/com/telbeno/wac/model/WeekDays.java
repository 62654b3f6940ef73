/*
 * A selectable weekday entry that pairs a display name with a code and a selection flag, which is
 * set at construction and toggled through setSelected.
 */
package com.telbeno.wac.model;

public class WeekDays {
    String weekName;
    String weekCode;
    boolean isSelected;

    /**
     * Stores the three values as given, with no checks, so a null name or code is kept.
     */
    public WeekDays(String weekName, String weekCode, boolean isSelected) {
        this.weekName = weekName;
        this.weekCode = weekCode;
        this.isSelected = isSelected;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public String getWeekCode() {
        return weekCode;
    }

    public void setWeekCode(String weekCode) {
        this.weekCode = weekCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
