// Stand-in for the Places SDK address component: one named part of an address and its types.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

public final class AddressComponent {
    private final String name;
    private final List<String> types;

    public AddressComponent(String name, String type) {
        this.name = name;
        this.types = Collections.singletonList(type);
    }

    public String getName() {
        return name;
    }

    /**
     * Full name here; the SDK gives an abbreviated form.
     */
    public String getShortName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
