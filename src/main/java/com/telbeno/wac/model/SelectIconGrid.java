/*
 * Mutable holder for one icon choice, filled through its setters with a drawable, a path, a name
 * and a savedLocally flag. Nothing in the class ties the flag to which of icon or path is set, so
 * callers must fill and read them together.
 */
package com.telbeno.wac.model;

import android.graphics.drawable.Drawable;

/**
 * One icon of the icon picker: a drawable from the app's assets (saved locally) or the url of a
 * server icon, with the code the server knows it by.
 */
public class SelectIconGrid {

    private Drawable icon;
    private String name;
    private String path;
    /**
     * Defaults to false, so an item counts as not saved locally until setSavedLocally(true) is
     * called.
     */
    private boolean savedLocally;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSavedLocally() {
        return savedLocally;
    }

    public void setSavedLocally(boolean savedLocally) {
        this.savedLocally = savedLocally;
    }
}
