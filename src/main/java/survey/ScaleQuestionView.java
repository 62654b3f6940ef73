/*
 * Builds one numeric rating question as a vertical layout. It inflates a fixed layout and themes
 * the background, skip icon, title, description, progress bar and endpoint labels. It then adds
 * one tappable button for each integer between the question's minimum and maximum value, and gives
 * each button a ScaleOptionClickListener built with this view, the button's value and the colors.
 * The static highlightAndSubmitOf lets such an outside listener reach the private
 * highlightAndSubmit, which redraws the tapped button and reports the value through the
 * AnswerCallback half a second later. The skip icon reports through submitSkip instead, with an
 * empty answer list and the skip flag set.
 */
package survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ads.ColorResources;
import app.ads.DrawableIds;
import app.ads.LayoutIds;
import app.ads.ResourceIds;

import app.callback.AnswerCallback;

import app.log.StudyTheme;
import app.log.StudyViewBinder;

import app.model.Node;

import app.ui.ViewUtils;

public class ScaleQuestionView extends LinearLayout {
    
    public AnswerCallback listener;
    /**
     * The position of this question in the list and the Node read from it; question supplies the
     * key, labels, range and colors used by every later step.
     */
    public Integer index;
    public Node question;

    public ScaleQuestionView(Context ctx, Integer i, List<Node> questions, AnswerCallback answer_cb, Boolean largeImageFormat) {
        super(ctx);

        listener = answer_cb;
        index = i;
        // questions.get throws IndexOutOfBoundsException for an index outside the list, and
        // unboxing a null index throws NullPointerException.
        question = questions.get(index);

        // Inflates the rating layout into this view itself, so every findViewById below searches
        // that layout; the views must exist before any of them can be styled.
        inflate(getContext(), LayoutIds.rating_question, this);

        // background
        LinearLayout background = findViewById(ResourceIds.question_layout);
        // The theme background color, with a resource default; it is kept in a local because the
        // colored-scale buttons reuse it as their stroke color.
        int backgroundColor = StudyTheme.parseColor(getContext(), StudyTheme.backgroundColor, ColorResources.survey_background);
        background.setBackgroundColor(backgroundColor);

        // attach event handler
        ImageView skipButton = findViewById(ResourceIds.skip_button);
        // Skipping bypasses the option buttons entirely and goes straight to submitSkip with the
        // constructor's callback and index.
        skipButton.setOnClickListener((View view) -> { submitSkip(answer_cb, index, view); });

        // skip button: skip_icon
        int descriptionColor = StudyTheme.parseColor(getContext(), StudyTheme.descriptionColor, ColorResources.survey_description);
        // The skip icon is tinted with the description color, which the progress text also reuses
        // below.
        Drawable icon = StudyTheme.tintDrawable(getContext(), DrawableIds.ic_skip, descriptionColor);
        skipButton.setImageDrawable(icon);

        // initialize image view
        ImageView imageView = findViewById(ResourceIds.question_image);

        // image
        if (question.imageUrl != null && !question.imageUrl.isEmpty()) {
            // update image width based on px_width param (if available)
            int px_width = (int) ViewUtils.toPixels(question.imageWidth);
            // A width that converts to zero or fewer pixels leaves the layout's own width in
            // place.
            if (px_width > 0)
                imageView.getLayoutParams().width = px_width;

            ViewUtils.loadImage(question.imageUrl, ctx, imageView);
            imageView.setVisibility(VISIBLE);
        } else {
            // Without an image URL the image view is removed from layout, and the slide layout and
            // slide image are bound from the question instead.
            imageView.setVisibility(GONE);
            StudyViewBinder.bindSlide(
                    ctx,
                    findViewById(ResourceIds.slide_layout),
                    findViewById(ResourceIds.slide_image),
                    question
            );
        }
        
        // title
        TextView title = findViewById(ResourceIds.question_title);
        int titleColor = StudyTheme.parseColor(getContext(), StudyTheme.titleColor, ColorResources.survey_title);
        StudyViewBinder.applyTextStyle(title, question.title, titleColor, "TEXT_TYPE_TITLE");
        title.setText(question.title);

        TextView description = findViewById(ResourceIds.question_description);
        StudyViewBinder.applyTextStyle(description, question.description, descriptionColor, "TEXT_TYPE_DESCRIPTION");
        // description must be non-null; an empty string hides the view so that it takes no space.
        if (question.description.equals("")) {
            description.setVisibility(GONE);
        } else {
            description.setText(question.description);
        }

        // progress bar
        ProgressBar progressBar = findViewById(ResourceIds.progress_bar);
        int progressColor = StudyTheme.parseColor(getContext(), StudyTheme.progressValueColor, ColorResources.survey_progress);
        int progressBgColor = StudyTheme.parseColor(getContext(), StudyTheme.progressValueStrokeColor, ColorResources.survey_progress_background);
        StudyTheme.setProgressTint(progressBar, progressColor);
        StudyTheme.setProgressBackground(progressBar, progressBgColor);
        // Integer percentage with one extra step in the denominator, so the bar never reaches 100
        // while a question is shown: with 4 questions, index 0 gives 100*1/5 = 20 and index 3
        // gives 400/5 = 80.
        int progress = (100 * (index+1)) / (questions.size()+1);
        progressBar.setProgress(progress);

        // progress text
        TextView progress_text = findViewById(ResourceIds.progress_text);
        progress_text.setTextColor(descriptionColor);
        // largeImageFormat is unboxed here, so it must not be null.
        if (largeImageFormat) progress_text.setVisibility(GONE);

        // option rows
        LinearLayout row1 = findViewById(ResourceIds.options_row);
        LinearLayout row2 = findViewById(ResourceIds.labels_row);
        TextView tv_left = findViewById(ResourceIds.left_label);
        TextView tv_right = findViewById(ResourceIds.right_label);

        int textColor = StudyTheme.parseColor(getContext(), StudyTheme.optionTextColor, ColorResources.survey_option_text);
        int strokeColor = StudyTheme.parseColor(getContext(), StudyTheme.optionBorderColor, ColorResources.survey_option_border);
        int bgColor = StudyTheme.parseColor(getContext(), StudyTheme.optionBackgroundColor, ColorResources.survey_option_background);

        // Both labels must be non-null; the labels row shows only when both are non-empty, and
        // otherwise the whole row is hidden.
        if (question.leftLabel.equals("") || question.rightLabel.equals("")) {
            row2.setVisibility(GONE);
        } else {
            tv_left.setText(question.leftLabel);
            tv_right.setText(question.rightLabel);
        }

        StudyViewBinder.applyTextStyle(tv_left, question.leftLabel, textColor, "TEXT_TYPE_OPTION_TEXT");
        StudyViewBinder.applyTextStyle(tv_right, question.rightLabel, textColor, "TEXT_TYPE_OPTION_TEXT");
        // Right align Right label
        tv_right.setGravity(Gravity.END);

        // Set uniform height for all buttons
        int buttonHeightDp = 60;
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds 60 dp to the nearest whole pixel: at density 2.75, 60*2.75+0.5 = 165.5, which
        // truncates to 165.
        int buttonHeightPx = (int) (buttonHeightDp * scale + 0.5f);

        // The colored zone look is used only for a colored 0 to 10 scale; any other range keeps
        // the plain theme colors even when coloredScale is set.
        boolean isEmojiScale =
                question.coloredScale
                        && question.minValue == 0
                        && question.maxValue == 10;
        // One button for each integer in the inclusive range, so 1 to 5 gives five buttons; a
        // minValue above maxValue gives none, and equal values give a single button drawn with the
        // first shape.
        for (int j = question.minValue; j <= question.maxValue; j++) {
            TextView btn = new TextView(ctx);
            // Each button has a fixed height and weight 1, so the buttons share the row's spare
            // width equally.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeightPx, 1f);
            btn.setLayoutParams(lp);
            btn.setText(String.valueOf(j));
            btn.setTextColor(textColor);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getResources().getDisplayMetrics()));

            // The first and last buttons use end-cap shapes and the rest use a middle shape, all
            // stroked and filled with the theme option colors.
            if (j == question.minValue) {
                // First button
                btn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_first, strokeColor, 1, bgColor));
            } else if (j == question.maxValue) {
                // Last button
                btn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_last, strokeColor, 1, bgColor));
            } else {
                // Middle buttons
                btn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_middle, strokeColor, 1, bgColor));
            }

            // On the colored scale the plain background just set is replaced and the text turns
            // white. The fill comes from the value's zone: 0 to 6 low, 7 to 8 mid, 9 to 10 high,
            // so 7 gets midColor. Color.parseColor throws IllegalArgumentException for a color
            // string it cannot parse.
            if (isEmojiScale) {

                btn.setTextColor(Color.WHITE);
                btn.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics()));

                int zoneFill;
                if (j <= 6)      zoneFill = android.graphics.Color.parseColor(question.lowColor);
                else if (j <= 8) zoneFill = android.graphics.Color.parseColor(question.midColor);
                else             zoneFill = android.graphics.Color.parseColor(question.highColor);

                // The shape is chosen again by position, because the earlier choice was set
                // directly on the button and not kept.
                int shapeRes = DrawableIds.option_middle;
                if (j == question.minValue)      shapeRes = DrawableIds.option_first;
                else if (j == question.maxValue) shapeRes = DrawableIds.option_last;

                // Stroke keeps the background color, fill takes the zone color
                Drawable d = StudyTheme.strokedFilledDrawable(getContext(), shapeRes, backgroundColor, 1, zoneFill);

                btn.setBackground(d);
            }

            boolean finalEmojiScale = isEmojiScale;
            // The listener is given everything highlightAndSubmit needs, including this view and
            // the question index i.
            btn.setOnClickListener(new ScaleOptionClickListener(this, j, btn, textColor, bgColor, finalEmojiScale, answer_cb, i));
            row1.addView(btn);
        }
    }

    /**
     * Redraws the tapped button as selected and then schedules the submission; only the tapped
     * button's background changes.
     */
    private void highlightAndSubmit(
            int value,
            TextView clickedBtn,
            int textColor,
            int bgColor,
            boolean isEmojiScale,
            AnswerCallback answer_cb,
            Integer questionIndex,
            View v
    ) {
        // Highlight selected button
        if (value == question.minValue) {
            // Selected shapes are stroked with the option text color to mark the choice and keep
            // the option background fill.
            clickedBtn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_first_selected, textColor, 1, bgColor));
        } else if (value == question.maxValue) {
            clickedBtn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_last_selected, textColor, 1, bgColor));
        } else {
            clickedBtn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_middle_selected, textColor, 1, bgColor));
        }

        // --- Highlight with zone color if emoji scale ---
        if (isEmojiScale) {
            // On the colored scale the selected shape is replaced by the plain shape, stroked and
            // filled in the same zone color, so 9 gets highColor inside and outside; the zone
            // bounds match those used in the constructor.
            int fill;
            if (value <= 6) {
                fill = Color.parseColor(question.lowColor);
            } else if (value <= 8) {
                fill = Color.parseColor(question.midColor);
            } else {
                fill=Color.parseColor(question.highColor);
            }

            int shapeRes = DrawableIds.option_middle;
            if (value == question.minValue) {
                shapeRes = DrawableIds.option_first;
            } else if (value == question.maxValue) {
                shapeRes = DrawableIds.option_last;
            }

            Drawable d = StudyTheme.strokedFilledDrawable(getContext(), shapeRes, fill, 1, fill);
            clickedBtn.setBackground(d);
        }

        // --- Delay then advance ---
        new Handler().postDelayed(() -> {
            // Runs 500 ms after the tap so the highlight is visible before the callback moves on;
            // the no-argument Handler posts to the looper of the thread that created it.
            submitAnswer(value, answer_cb, questionIndex);
        }, 500); // 500ms
    }

    /**
     * Wraps the value as its decimal string in a one-element list, so 7 becomes ["7"], and reports
     * it under the question's key with the skip flag false.
     */
    private void submitAnswer(int value, AnswerCallback answer_cb, Integer questionIndex) {
        List<String> answers = new ArrayList<String>();
        String v = String.valueOf(value);
        answers.add(v);
        answer_cb.onAnswer(question.key, questionIndex, false, answers);
    }

    /**
     * Static bridge to the private highlightAndSubmit, so option listener classes can trigger it
     * on a given view; all arguments are passed through unchanged.
     */
    public static void highlightAndSubmitOf(
            ScaleQuestionView parent,
            int value,
            TextView clickedBtn,
            int textColor,
            int bgColor,
            boolean isEmojiScale,
            AnswerCallback answer_cb,
            Integer questionIndex,
            View v
    ) {
        parent.highlightAndSubmit(value, clickedBtn, textColor, bgColor, isEmojiScale, answer_cb, questionIndex, v);
    }

    /**
     * Reports the question with the skip flag true and an empty answer list.
     */
    private void submitSkip(AnswerCallback answer_cb, Integer questionIndex, View v) {
        List<String> answers = new ArrayList<String>();
        answer_cb.onAnswer(question.key, questionIndex, true, answers);
    }
}
