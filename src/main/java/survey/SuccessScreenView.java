package survey;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ads.ColorResources;
import app.callback.AnswerCallback;
import app.log.StudyTheme;
import app.ui.ViewUtils;

/**
 * The thank-you screen after the last question: the study's message and a Close button that
 * reports a skip, which closes the survey.
 */
public class SuccessScreenView extends LinearLayout {
    public SuccessScreenView(Context context, int lastIndex, String message, AnswerCallback listener, Boolean inlineMode) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) ViewUtils.dpToPx(24);
        setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setTextColor(StudyTheme.parseColor(context, StudyTheme.titleColor, ColorResources.survey_title));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (!Boolean.TRUE.equals(inlineMode)) {
            TextView close = new TextView(context);
            close.setText("Close");
            close.setGravity(Gravity.CENTER);
            close.setPadding(pad, pad / 2, pad, pad / 2);
            close.setOnClickListener(v -> listener.onAnswer("", lastIndex, true, new ArrayList<>()));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
