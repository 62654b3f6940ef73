/*
 * Gson fills id, name, icon and color from JSON, with icon and color as nested objects. Afterwards
 * only name and selected can be changed; the rest is read-only.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A saved custom rota shift; selected is screen state only. */
public class CustomRota {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private Icon icon;
    @SerializedName("color")
    @Expose
    private PreSavedRotaColor color;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Icon getIcon() {
        return icon;
    }

    public PreSavedRotaColor getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
