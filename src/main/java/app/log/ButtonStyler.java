/*
 * Sets the text first, then colours and size only where the style gives them, and starts the
 * bounce last.
 */
package app.log;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import app.model.ElementPosition;
import app.model.Style;

/**
 * Styles an animated button: its text and colours, then a bounce to draw the eye.
 */
public class ButtonStyler {
    public static void applyAnimatedStyle(Context context, ElementPosition element, Style style, TextView textView, String text) {
        textView.setText(text);
        // Colours that aren't hex strings are skipped and the view keeps its current colour, since
        // Color.parseColor throws on unparsable input.
        if (StudyTheme.isHexColor(style.textColor)) textView.setTextColor(Color.parseColor(style.textColor));
        if (StudyTheme.isHexColor(style.backgroundColor)) textView.setBackgroundColor(Color.parseColor(style.backgroundColor));
        // setTextSize(float) takes the value in sp.
        if (style.textSize != null) textView.setTextSize(style.textSize);
        ViewUtils.startBounceAnimation(textView);
    }
}
