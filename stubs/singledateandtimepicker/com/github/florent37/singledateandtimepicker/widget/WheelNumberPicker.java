// Stand-in for SingleDateAndTimePicker's wheel pickers (com.github.florent37), which are not
// served: a NumberPicker over a range of whole numbers, shown as two digits.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelNumberPicker extends NumberPicker {
    private int step = 1;

    public WheelNumberPicker(Context context, AttributeSet attrs, int max) {
        super(context, attrs);
        setRange(max);
        setFormatter(value -> String.format(java.util.Locale.US, "%02d", value * step));
    }

    void setRange(int max) {
        setMinValue(0);
        setMaxValue(max);
    }

    void setStep(int step, int max) {
        this.step = Math.max(1, step);
        setRange(max / this.step);
    }

    /** Selects the value given as text ("07", "30"); text that is no number leaves the wheel as it is. */
    public void setDefault(String value) {
        try {
            int v = Integer.parseInt(value.trim()) / step;
            setValue(Math.max(getMinValue(), Math.min(getMaxValue(), v)));
        } catch (NumberFormatException | NullPointerException ignored) {
            // nothing to select
        }
    }

    int current() {
        return getValue() * step;
    }
}
