// Stand-in for the Places SDK prediction: the typed address, which is also its place id.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String text;

    public AutocompletePrediction(String text) {
        this.text = text;
    }

    public String getPlaceId() {
        return text;
    }

    public SpannableString getPrimaryText(CharacterStyle style) {
        return new SpannableString(text);
    }

    /**
     * Always empty here, unlike the SDK, which gives the secondary text.
     */
    public SpannableString getSecondaryText(CharacterStyle style) {
        return new SpannableString("");
    }

    public SpannableString getFullText(CharacterStyle style) {
        return new SpannableString(text);
    }
}
