// Stand-in for SingleDateAndTimePicker 2.x (not served): an hour wheel, 00 to 23. Not the library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelHourPicker extends WheelPicker {

    public WheelHourPicker(Context context) {
        super(context);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int maxValue() {
        // Always 24-hour here; the library can also show 12-hour AM/PM.
        return 23;
    }

    public int getCurrentHour() {
        return current();
    }
}
