package com.telbeno.wac.model.workplace;

import gd.a_2;
import gd.c_2;

public class PreSavedRotaColor {

    @a_2
    @c_2("name")
    private String name;
    /**
     * The snake_case name carries over into getHex_code and setHex_code.
     */
    @a_2
    @c_2("hex_code")
    private String hex_code;
    @a_2
    @c_2("code")
    private String code;

    /**
     * Like Icon, this has no annotation, starts false and changes only through setSelected.
     */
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
