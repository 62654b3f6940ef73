/*
 * Builds the text an edit would leave and accepts the edit only if that text is zero to four
 * digits.
 */
package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The invoice number is the four-digit running number of an invoice (INV-2024-0007 is number
 * 0007): the field takes digits only, at most four. An edit that breaks this is refused.
 */
public class InvoiceNumberInputFilter implements InputFilter {
    private static final int MAX_DIGITS = 4;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        // Null keeps the edit as typed, and an empty string drops the inserted text. Typing 5
        // after 0007 gives 00075, which is five digits, so it is refused.
        return result.matches("[0-9]{0," + MAX_DIGITS + "}") ? null : "";
    }
}
