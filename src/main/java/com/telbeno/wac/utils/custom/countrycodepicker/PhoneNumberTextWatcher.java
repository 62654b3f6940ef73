/*
 * Formats a phone number in place as the user types, using a libphonenumber as-you-type formatter
 * for one region. afterTextChanged rewrites the whole field through formatInput and keeps the
 * cursor after the same count of digits. While selfEditing is raised, the callbacks fired by that
 * rewrite do nothing. When the user inserts or removes text holding a separator, formatting stops
 * until the field is empty. setCountry swaps the formatter and, once a field has been seen,
 * rewrites it to bare digits.
 */
package com.telbeno.wac.utils.custom.countrycodepicker;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class PhoneNumberTextWatcher implements TextWatcher {
    private boolean alwaysPrefix;
    private int countryCode;
    private AsYouTypeFormatter formatter;
    PhoneNumberUtil phoneUtil;
    private boolean pendingReset;
    private String regionCode;
    private boolean reformatting = false;
    Editable editable = null;
    private boolean selfEditing = false;

    public PhoneNumberTextWatcher(Context context, String regionCode, int countryCode, boolean alwaysPrefix) {
        if (regionCode == null || regionCode.length() == 0) {
            throw new IllegalArgumentException();
        }
        // phoneUtil has to exist before setCountry runs, because setCountry asks it for the
        // formatter.
        this.phoneUtil = PhoneNumberUtil.createInstance(context);
        setCountry(regionCode, countryCode);
        this.alwaysPrefix = alwaysPrefix;
    }

    // Returns true if any character in the range is a separator.
    private boolean containsDigit(CharSequence seq, int start, int end) {
        // The third argument is used as a count, so the loop covers start to start plus count.
        for (int i = start; i < start + end; i += 1) {
            if (!PhoneNumberUtils.isNonSeparator(seq.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Feeds every non-separator character, '+' included, to a cleared formatter and keeps the
     * output for the last one, which is the formatting of the whole number. Unless alwaysPrefix is
     * set, input starting with '0' is fed as a national number. Any other input is prefixed with
     * '+' and the country code, which is cut off again below. Example with countryCode 91 and
     * input "98765": the formatter gets "+9198765", and if it returns "+91 98765", index 3 is a
     * space, so "98765" is returned.
     */
    private String formatInput(CharSequence input) {
        this.formatter.clear();
        String code = "+" + this.countryCode;
        CharSequence initializer = input;
        if (this.alwaysPrefix || (input.length() > 0 && input.charAt(0) != '0')) {
            initializer = code + input;
        }
        int len = initializer.length();
        char last = 0;
        String result = "";
        for (int i = 0; i < len; i += 1) {
            char c = initializer.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                // Each character is sent one step late, and the last one is sent after the loop,
                // so all of them reach the formatter.
                if (last != 0) {
                    result = this.formatter.inputDigit(last);
                }
                last = c;
            }
        }
        if (last != 0) {
            result = this.formatter.inputDigit(last);
        }
        String text = result.trim();
        // Strip the country code that was fed to the formatter
        if (this.alwaysPrefix || input.length() == 0 || input.charAt(0) != '0') {
            // Output no longer than the code, such as "+91" alone, or empty input, gives an empty
            // field.
            if (text.length() > code.length()) {
                if (text.charAt(code.length()) == ' ') {
                    text = text.substring(code.length() + 1);
                } else {
                    text = text.substring(code.length());
                }
            } else {
                text = "";
            }
        }
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    private void resetFormatter() {
        this.pendingReset = true;
        this.formatter.clear();
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (this.pendingReset) {
            // While a reset is pending, the text stays as typed. The flag clears only when the
            // field is empty, so formatting resumes with the next input.
            this.pendingReset = s.length() != 0;
        } else if (!this.selfEditing) {
            int selectionEnd = Selection.getSelectionEnd(s);
            boolean isEnd = selectionEnd == s.length();
            String newText = formatInput(s);
            int newCursorPos = selectionEnd;
            if (!newText.equals(s.toString())) {
                if (!isEnd) {
                    // Keep the cursor after the same number of digits as before
                    int numDigitsBeforeCursor = 0;
                    for (int i = 0; i < s.length() && i < selectionEnd; i += 1) {
                        if (PhoneNumberUtils.isNonSeparator(s.charAt(i))) {
                            numDigitsBeforeCursor += 1;
                        }
                    }
                    int cursorRemaining = numDigitsBeforeCursor;
                    newCursorPos = 0;
                    while (newCursorPos < newText.length()) {
                        if (cursorRemaining == 0) {
                            break;
                        }
                        if (PhoneNumberUtils.isNonSeparator(newText.charAt(newCursorPos))) {
                            cursorRemaining -= 1;
                        }
                        newCursorPos += 1;
                    }
                    if (newCursorPos == newText.length()) {
                        newCursorPos = 0;
                    }
                } else {
                    newCursorPos = newText.length();
                }
            }
            if (!isEnd) {
                // A cursor that was not at the end moves left past separators, stopping at index
                // 1. Example: in "98765 4321", a cursor at 6, just after the space, moves to 5.
                while (newCursorPos - 1 > 0 && !PhoneNumberUtils.isNonSeparator(newText.charAt(newCursorPos - 1))) {
                    newCursorPos -= 1;
                }
            }
            try {
                // selfEditing makes the callbacks fired by replace return without acting. The
                // editable is kept so setCountry can rewrite it later.
                this.selfEditing = true;
                s.replace(0, s.length(), newText, 0, newText.length());
                this.selfEditing = false;
                this.editable = s;
                Selection.setSelection(s, newCursorPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!(this.selfEditing || this.pendingReset || count <= 0 || !containsDigit(s, start, count) || this.reformatting)) {
            resetFormatter();
        }
    }

    /**
     * Replacing the known field with its digits passes through this watcher, so afterTextChanged
     * formats it for the new country unless a reset is pending. reformatting keeps
     * beforeTextChanged from treating the removed separators as a user edit.
     */
    public void setCountry(String regionCode, int countryCode) {
        this.regionCode = regionCode;
        this.countryCode = countryCode;
        this.formatter = this.phoneUtil.getAsYouTypeFormatter(regionCode);
        this.formatter.clear();
        if (this.editable != null) {
            this.reformatting = true;
            String edited = PhoneNumberUtil.normalizeDigitsOnly(this.editable);
            this.editable.replace(0, this.editable.length(), edited, 0, edited.length());
            this.reformatting = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!(this.selfEditing || this.pendingReset || count <= 0 || !containsDigit(s, start, count))) {
            resetFormatter();
        }
    }
}
