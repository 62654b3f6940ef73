/*
 * Each edit is applied to a copy of the current text first. That candidate is checked against the
 * decimal pattern and then against the bounds. Only an edit that passes both is kept.
 */
package filters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field to a plain decimal number with at most two decimal places and, when bounds are
 * given, to a value between min and max (a discount capped at the subtotal, or a percentage
 * capped at 100). An edit that breaks the rule is refused and the field keeps its text.
 */
public class DecimalInputFilter implements InputFilter {
    /**
     * Digits, then an optional point with up to two digits. "12.", ".5" and "3.25" match; "3.255"
     * and "1.2.3" do not.
     */
    private static final String DECIMAL = "[0-9]*(\\.[0-9]{0,2})?";

    private final float min;
    private final float max;

    /** Any decimal number, with no bounds. */
    public DecimalInputFilter() {
        // Float.MAX_VALUE as the upper bound lets any parsed value through, while 0 still shuts
        // out negatives. The pattern has no minus sign in any case.
        this(0f, Float.MAX_VALUE);
    }

    public DecimalInputFilter(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        // An empty field or a lone point skips the bounds check, so the user can clear the field
        // or start typing ".5" even when min is above 0.
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        if (!result.matches(DECIMAL)) {
            return "";
        }
        float value = Float.parseFloat(result);
        // With bounds 0 and 100, typing 0 after "10" gives 100, which is kept. One more 0 gives
        // 1000, which is refused.
        return value >= min && value <= max ? null : "";
    }
}
