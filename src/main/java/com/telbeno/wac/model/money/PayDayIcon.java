package com.telbeno.wac.model.money;

import gd.a_2;
import gd.c_2;

/**
 * Used by every money model that carries an icon. code and id are separate fields, and nothing
 * here ties either one to the icon_code fields elsewhere.
 */
public class PayDayIcon {
    @a_2
    @c_2("code")
    private String code;

    @a_2
    @c_2("id")
    private String id;

    @a_2
    @c_2("images")
    private PayIconImages images;

    @a_2
    @c_2("name")
    private String name;

    public String getCode() {
        return this.code;
    }

    public String getId() {
        return this.id;
    }

    public PayIconImages getImages() {
        return this.images;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(PayIconImages payIconImages) {
        this.images = payIconImages;
    }

    public void setName(String name) {
        this.name = name;
    }
}
