// Stand-in for SingleDateAndTimePicker 2.x (not served): an hour wheel for a week's hours, 00 to 168.
// Not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelWeekHourPicker extends WheelPicker {

    public WheelWeekHourPicker(Context context) {
        super(context);
    }

    public WheelWeekHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int maxValue() {
        return 7 * 24;
    }

    public int getCurrentHour() {
        return current();
    }
}
