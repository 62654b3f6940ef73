// Stand-in for the Places SDK address components. No geocoding service is rebuilt: the typed
// address "12 High Street, Leeds, West Yorkshire" gives street_number 12, route High Street,
// postal_town Leeds and administrative_area_level_2 West Yorkshire.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AddressComponents {
    private static final Pattern NUMBERED_STREET = Pattern.compile("^(\\d+[A-Za-z]?)\\s+(.+)$");

    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    /**
     * An empty piece still uses up its position, so in "12 High Street,,Leeds" Leeds becomes
     * administrative_area_level_2, not postal_town.
     */
    static AddressComponents fromText(String address) {
        List<AddressComponent> list = new ArrayList<>();
        String[] pieces = address == null ? new String[0] : address.split(",");
        for (int i = 0; i < pieces.length; i++) {
            String piece = pieces[i].trim();
            if (piece.isEmpty()) {
                continue;
            }
            if (i == 0) {
                Matcher street = NUMBERED_STREET.matcher(piece);
                if (street.matches()) {
                    list.add(new AddressComponent(street.group(1), "street_number"));
                    list.add(new AddressComponent(street.group(2), "route"));
                } else {
                    list.add(new AddressComponent(piece, "route"));
                }
            } else if (i == 1) {
                list.add(new AddressComponent(piece, "postal_town"));
            } else {
                list.add(new AddressComponent(piece, "administrative_area_level_2"));
            }
        }
        return new AddressComponents(list);
    }

    public List<AddressComponent> asList() {
        return Collections.unmodifiableList(components);
    }
}
