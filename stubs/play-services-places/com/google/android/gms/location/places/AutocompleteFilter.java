// Stand-in for play-services-places (legacy Places API), which is not served.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    public static final class Builder {
        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
