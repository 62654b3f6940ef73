// Stand-in for SingleDateAndTimePicker 2.x (not served): a minute wheel, 00 to 59 in steps. Not the
// library's code.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelMinutePicker extends WheelPicker {

    public WheelMinutePicker(Context context) {
        super(context);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int maxValue() {
        return 59;
    }

    public void setStepSizeMinutes(int minutesStep) {
        int minute = current();
        step = Math.max(1, minutesStep);
        fill();
        setDefault(String.valueOf(minute));
    }

    public int getCurrentMinute() {
        return current();
    }
}
