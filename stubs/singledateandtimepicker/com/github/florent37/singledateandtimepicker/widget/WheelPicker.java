// Stand-in for SingleDateAndTimePicker 2.x (not served on Maven Central): the base of its wheels,
// written from the app's calls as a plain NumberPicker that takes its default as text. Not the
// library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public abstract class WheelPicker extends NumberPicker {

    protected int step = 1;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        fill();
    }

    /** Largest value the wheel shows. */
    protected abstract int maxValue();

    protected void fill() {
        int count = maxValue() / step + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.format("%02d", i * step);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(labels);
    }

    /** Selects the row showing this number ("00", "7" …); the nearest step below when between. */
    public void setDefault(String value) {
        int v;
        try {
            v = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            v = 0;
        }
        v = Math.max(0, Math.min(maxValue(), v));
        setValue(v / step);
    }

    protected int current() {
        return getValue() * step;
    }
}
