// Stand-in for robertlevonyan's CustomFloatingActionButton (not served on Maven Central): the
// FloatingActionLayout the app inflates, a clickable frame holding its children. Written from the
// app's calls; not the library's code.
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingActionLayout extends FrameLayout {

    public FloatingActionLayout(Context context) {
        this(context, null);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
