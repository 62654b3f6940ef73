// Stand-in for the Places SDK autocomplete screen mode. The stand-in screen looks the same in both.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
