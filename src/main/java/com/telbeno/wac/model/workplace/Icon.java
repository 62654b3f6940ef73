/*
 * Gson target for one icon entry holding a visibility flag, a name, an "images" object, a code and
 * a numeric id. It also has an isSelected flag that is set and read only through its own
 * accessors.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Icon {

    @Expose
    @SerializedName("is_visible")
    private boolean isVisible;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("images")
    private Images images;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("id")
    private int id;

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
