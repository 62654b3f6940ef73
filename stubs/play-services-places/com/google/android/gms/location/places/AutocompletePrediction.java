// Stand-in for play-services-places (legacy Places API): the typed address as a prediction.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String text;

    public AutocompletePrediction(String text) {
        this.text = text;
    }

    public AutocompletePrediction freeze() {
        return this;
    }

    public String getPlaceId() {
        return text;
    }

    /**
     * Ignores the style, which the Places API applies to matched text.
     */
    public CharSequence getPrimaryText(CharacterStyle style) {
        return text;
    }

    public CharSequence getSecondaryText(CharacterStyle style) {
        return "";
    }

    public CharSequence getFullText(CharacterStyle style) {
        return text;
    }
}
