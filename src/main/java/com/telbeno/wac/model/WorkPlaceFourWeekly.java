/*
 * A plain selectable entry holding an id and two date strings; it has no Gson annotations or
 * declared constructor and is filled through its setters.
 */
package com.telbeno.wac.model;

public class WorkPlaceFourWeekly {
    private String id;
    private String date;
    private String date_full;
    /**
     * Starts false, so a new entry stays unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_full() {
        return date_full;
    }

    public void setDate_full(String date_full) {
        this.date_full = date_full;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
