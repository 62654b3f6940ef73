/*
 * Builds one horizontal row: an icon when a URL and a positive size are given, then a check box
 * that takes the rest of the width. A tap anywhere on the row toggles the box, and isSelected
 * reports its check state.
 */
package app.options;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.ViewUtils;

/**
 * One option of a multiple choice question: a check box with the option text and an optional
 * icon. A tap toggles it.
 */
public class MultipleChoiceOptionView extends LinearLayout {
    public final String optionId;
    public final CheckBox checkBox;

    public MultipleChoiceOptionView(Context context, String optionId, String text, String iconUrl, int iconSize) {
        super(context);
        this.optionId = optionId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) ViewUtils.dpToPx(8);
        setPadding(pad, pad, pad, pad);
        if (iconUrl != null && !iconUrl.isEmpty() && iconSize > 0) {
            ImageView icon = new ImageView(context);
            int size = (int) ViewUtils.dpToPx(iconSize);
            addView(icon, new LayoutParams(size, size));
            ViewUtils.loadImage(iconUrl, context, icon);
        }
        checkBox = new CheckBox(context);
        checkBox.setText(text);
        addView(checkBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Taps on the box itself are handled by the CheckBox; this covers the icon and the
        // padding.
        setOnClickListener(v -> checkBox.toggle());
    }

    @Override
    public boolean isSelected() {
        return checkBox.isChecked();
    }

    public String getOptionId() {
        return optionId;
    }
}
