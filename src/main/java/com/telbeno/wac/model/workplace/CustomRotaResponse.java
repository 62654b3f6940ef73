package com.telbeno.wac.model.workplace;

import gd.a_2;
import gd.c_2;

import java.util.List;

public class CustomRotaResponse {
    @a_2
    @c_2("notice")
    private Object notice;
    @a_2
    @c_2("errors")
    private String errors;
    @a_2
    @c_2("success")
    private boolean success;
    @a_2
    @c_2("type")
    private String type;
    /**
     * All three lists start null, and the getters return them as they are, so null-check before
     * iterating.
     */
    @a_2
    @c_2("custom_rota")
    private List<CustomRota> customRota = null;
    @a_2
    @c_2("icons")
    private List<Icon> icons = null;
    /**
     * The field is named preSavedRotaColors, but its accessors are getColors and setColors.
     */
    @a_2
    @c_2("colors")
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
