/*
 * Gson fills a date string and its notes text from JSON. Both are read-only and stay exactly as
 * sent; no date is parsed here.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A rota note of one date. */
public class Note {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("notes")
    @Expose
    private String notes;

    public String getDate() {
        return date;
    }

    public String getNotes() {
        return notes;
    }
}
