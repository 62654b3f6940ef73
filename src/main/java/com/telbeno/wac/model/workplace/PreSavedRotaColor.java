/*
 * Gson target for one preset color entry holding a name, a hex code and a code, plus a selection
 * flag outside the annotated JSON mapping that is set and read through its accessors.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreSavedRotaColor {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("hex_code")
    private String hex_code;
    @Expose
    @SerializedName("code")
    private String code;

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getHex_code() {
        return hex_code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHex_code(String hex_code) {
        this.hex_code = hex_code;
    }

    public void setName(String name) {
        this.name = name;
    }

}
