/*
 * Gson target for a custom rota listing: along with the status keys it carries three arrays, the
 * rotas under "custom_rota", icons under "icons" and colors under "colors". Each list starts null
 * and is replaced whole by Gson or a setter. The getters return the stored list itself, so changes
 * made through it show up in this object.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomRotaResponse {
    /**
     * Object-typed, so the notice may arrive as text, a number, a list or a map; unlike errors and
     * type, it is not forced to String.
     */
    @Expose
    @SerializedName("notice")
    private Object notice;
    @Expose
    @SerializedName("errors")
    private String errors;
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("custom_rota")
    private List<CustomRota> customRota = null;
    @Expose
    @SerializedName("icons")
    private List<Icon> icons = null;
    /**
     * The field is named preSavedRotaColors, but its accessors are getColors and setColors,
     * matching the "colors" key.
     */
    @Expose
    @SerializedName("colors")
    private List<PreSavedRotaColor> preSavedRotaColors = null;

    public Object getNotice() {
        return notice;
    }

    public void setNotice(Object notice) {
        this.notice = notice;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CustomRota> getCustomRota() {
        return customRota;
    }

    public void setCustomRota(List<CustomRota> customRota) {
        this.customRota = customRota;
    }

    public List<Icon> getIcons() {
        return icons;
    }

    public void setIcons(List<Icon> icons) {
        this.icons = icons;
    }

    public List<PreSavedRotaColor> getColors() {
        return preSavedRotaColors;
    }

    public void setColors(List<PreSavedRotaColor> preSavedRotaColors) {
        this.preSavedRotaColors = preSavedRotaColors;
    }
}
