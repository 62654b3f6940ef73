/*
 * Android input filter that refuses an edit when the whole resulting text would not be a plain
 * decimal with no leading zero, up to integerDigits whole digits and up to decimalDigits after the
 * point.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private int decimalDigits;
    private int integerDigits;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {

        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        // With (3, 2), "12.5", ".75" and an empty result pass, while "012", "0.5" and "1234" fail
        // because the first whole digit must be 1 to 9.
        if (!builder.toString().matches(
            "(([1-9]{1})([0-9]{0," + (integerDigits - 1) + "})?)?" + "(\\.[0-9]{0," + decimalDigits + "})?")) {

            // A rejected deletion has an empty source, so returning the replaced span keeps it in
            // place; returning "" drops a rejected insertion, and null accepts the edit unchanged.
            if (source.length() == 0)
                return dest.subSequence(dstart, dend);

            return "";
        }
        return null;
    }
}
