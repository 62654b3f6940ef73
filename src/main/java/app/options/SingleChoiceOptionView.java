/*
 * Builds one row of a single choice question: an optional icon, then the text filling the rest of
 * the width. The view keeps no chosen state; a tap only passes optionId to the listener, which
 * decides what the choice means.
 */
package app.options;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ViewUtils;

/**
 * One option of a single choice question: an optional icon and the option text. A tap picks it.
 */
public class SingleChoiceOptionView extends LinearLayout {
    public interface OnChoiceListener {
        void onChoice(String optionId);
    }

    public final String optionId;
    public final TextView textView;

    public SingleChoiceOptionView(Context context, String optionId, String text, String iconUrl, int iconSize, OnChoiceListener listener) {
        super(context);
        this.optionId = optionId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp, used around the row and again as the text's left inset, which keeps the text
        // apart from the icon.
        int pad = (int) ViewUtils.dpToPx(12);
        setPadding(pad, pad, pad, pad);
        // The icon is left out for an empty URL or a size of 0 or less.
        if (iconUrl != null && !iconUrl.isEmpty() && iconSize > 0) {
            ImageView icon = new ImageView(context);
            int size = (int) ViewUtils.dpToPx(iconSize);
            addView(icon, new LayoutParams(size, size));
            ViewUtils.loadImage(iconUrl, context, icon);
        }
        textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(v -> {
            // With a null listener a tap does nothing.
            if (listener != null) listener.onChoice(optionId);
        });
    }

    public String getOptionId() {
        return optionId;
    }
}
