/*
 * Fills a spinner with every region libphonenumber supports, sorted by name code. The sorted codes
 * are kept in a list whose order matches the spinner rows. Both selecting by name code and reading
 * the calling code go through that shared index, so the list and the adapter must be built from
 * the same sort.
 */
package com.telbeno.wac.utils.custom.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Lets the user pick the country of a phone number. Each entry shows the country's name code and
 * calling code (e.g. "GB +44"); the United Kingdom is selected until another default is set.
 */
public class CountryCodePicker extends AppCompatSpinner {
    private static final String DEFAULT_NAME_CODE = "GB";
    /**
     * Same order as the spinner rows, so a row position is an index into this list.
     */
    private final List<String> nameCodes = new ArrayList<>();
    private PhoneNumberUtil phoneUtil;

    public CountryCodePicker(Context context) {
        super(context);
        init(context);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        phoneUtil = PhoneNumberUtil.createInstance(context);
        // Sorting before the labels are built keeps the rows alphabetical by name code and in the
        // same order as this list.
        nameCodes.addAll(phoneUtil.getSupportedRegions());
        Collections.sort(nameCodes);
        List<String> labels = new ArrayList<>();
        for (String nameCode : nameCodes) {
            // Each label joins a region's name code with its calling code, e.g. IN with 91 gives
            // "IN +91".
            labels.add(nameCode + " +" + phoneUtil.getCountryCodeForRegion(nameCode));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setDefaultCountryUsingNameCode(DEFAULT_NAME_CODE);
    }

    /**
     * Selects the country with this ISO name code ("GB", "in" …); an unknown code changes nothing.
     */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        if (nameCode == null) return;
        // Upper-cased with Locale.ROOT, so "in" matches "IN" whatever the device locale. indexOf
        // returns -1 for an unknown code, and the selection then stays as it was.
        int index = nameCodes.indexOf(nameCode.toUpperCase(Locale.ROOT));
        if (index >= 0) setSelection(index);
    }

    /**
     * The calling code of the selected country, without the plus sign (e.g. "44").
     */
    public String getSelectedCountryCode() {
        int index = getSelectedItemPosition();
        // With no selection the position is -1, and the default code's calling code is reported
        // instead of failing.
        String nameCode = index >= 0 && index < nameCodes.size() ? nameCodes.get(index) : DEFAULT_NAME_CODE;
        return String.valueOf(phoneUtil.getCountryCodeForRegion(nameCode));
    }
}
