/*
 * Gson fills three read-only strings: the thumb, medium and original sizes of one icon image. Any
 * size missing from the JSON stays null, so callers choosing a size should be ready for null.
 */
package com.telbeno.wac.model.workplace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An icon image at three sizes. */
public class Images {

    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("medium")
    @Expose
    private String medium;
    @SerializedName("original")
    @Expose
    private String original;

    public String getThumb() {
        return thumb;
    }

    public String getMedium() {
        return medium;
    }

    public String getOriginal() {
        return original;
    }
}
