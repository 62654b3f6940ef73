/*
 * Plain mutable holder for one rota type choice: a numeric id, a name, a code, an int image value
 * and a selected flag. All of them are set by the constructor and can be changed through setters.
 * It has no JSON or Parcel mapping, so instances are built in code.
 */
package com.telbeno.wac.model.workplace;

public class RotaType {
    int rotaTypeId;
    String name;
    String code;
    int rotaImage;
    /**
     * Selection state is changed in place by setSelected, so every holder of the same instance
     * sees the change.
     */
    boolean isSelected;

    public RotaType(int rotaTypeId, String name, String code, int rotaImage, boolean isSelected) {
        this.rotaTypeId = rotaTypeId;
        this.name = name;
        this.code = code;
        this.rotaImage = rotaImage;
        this.isSelected = isSelected;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getRotaImage() {
        return rotaImage;
    }

    public int getRotaTypeId() {
        return rotaTypeId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRotaImage(int rotaImage) {
        this.rotaImage = rotaImage;
    }

    public void setRotaTypeId(int rotaTypeId) {
        this.rotaTypeId = rotaTypeId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
