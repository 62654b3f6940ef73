package survey;

import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same header, progress and skip handling as ScaleQuestionView, but with one button per entry in
 * question.options, labelled by that option's "smiley" string. The answer is the option's
 * zero-based position.
 */
public class SmileyQuestionView extends LinearLayout {

    public AnswerCallback listener;
    public Integer index;
    public Node question;

    public SmileyQuestionView(Context ctx, Integer i, List<Node> questions, AnswerCallback answer_cb, Boolean largeImageFormat) {
        super(ctx);

        listener = answer_cb;
        index = i;
        question = questions.get(index);

        inflate(getContext(), LayoutIds.rating_question, this);

        // background
        LinearLayout background = findViewById(ResourceIds.question_layout);
        int backgroundColor = StudyTheme.parseColor(getContext(), StudyTheme.backgroundColor, ColorResources.survey_background);
        background.setBackgroundColor(backgroundColor);

        // attach event handler
        ImageView skipButton = findViewById(ResourceIds.skip_button);
        skipButton.setOnClickListener((View view) -> { submitSkip(answer_cb, index, view); });

        // skip button: skip_icon
        int descriptionColor = StudyTheme.parseColor(getContext(), StudyTheme.descriptionColor, ColorResources.survey_description);
        Drawable icon = StudyTheme.tintDrawable(getContext(), DrawableIds.ic_skip, descriptionColor);
        skipButton.setImageDrawable(icon);

        // initialize image view
        ImageView imageView = findViewById(ResourceIds.question_image);

        // image
        if (question.imageUrl != null && !question.imageUrl.isEmpty()) {
            // update image width based on px_width param (if available)
            int px_width = (int) ViewUtils.toPixels(question.imageWidth);
            if (px_width > 0)
                imageView.getLayoutParams().width = px_width;

            ViewUtils.loadImage(question.imageUrl, ctx, imageView);
            imageView.setVisibility(VISIBLE);
        } else {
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
        int progress = (100 * (index+1)) / (questions.size()+1);
        progressBar.setProgress(progress);

        // progress text
        TextView progress_text = findViewById(ResourceIds.progress_text);
        progress_text.setTextColor(descriptionColor);
        if (largeImageFormat) progress_text.setVisibility(GONE);

        // option rows
        LinearLayout row1 = findViewById(ResourceIds.options_row);
        LinearLayout row2 = findViewById(ResourceIds.labels_row);
        // Smiley questions have no end labels, so the label row is always hidden.
        row2.setVisibility(GONE);
        ArrayList<String> icon_urls = new ArrayList<>();
        // An option that throws JSONException is logged and not added. Later smileys then shift
        // one place left, and icon_urls.get(j) below throws for the final positions.
        for(int k = 0; k < question.options.length(); k++ ) {
            // Collect the smiley of each option.
            try {
                JSONObject option = question.options.getJSONObject(k);
                icon_urls.add(option.getString("smiley"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int textColor = StudyTheme.parseColor(getContext(), StudyTheme.optionTextColor, ColorResources.survey_option_text);
        int strokeColor = StudyTheme.parseColor(getContext(), StudyTheme.optionBorderColor, ColorResources.survey_option_border);
        int bgColor = StudyTheme.parseColor(getContext(), StudyTheme.optionBackgroundColor, ColorResources.survey_option_background);

        int buttonHeightDp = 60;
        float scale = ctx.getResources().getDisplayMetrics().density;
        int buttonHeightPx = (int) (buttonHeightDp * scale + 0.5f);

        for (int j = 0; j < question.options.length(); j++ ) {
            TextView btn = new TextView(ctx);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeightPx, 1f);
            btn.setLayoutParams(lp);
            btn.setText(icon_urls.get(j));
            btn.setGravity(Gravity.CENTER);
            // 10 sp before conversion, larger than the 5 sp used by the numeric scale.
            btn.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
            btn.setTextColor(textColor);

            // A single option takes the first shape, because j == 0 is tested first.
            if (j == 0) {
                // First button
                btn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_first, strokeColor, 1, bgColor));
            } else if (j == question.options.length()-1) {
                // Last button
                btn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_last, strokeColor, 1, bgColor));
            } else {
                // Middle buttons
                btn.setBackground(StudyTheme.strokedFilledDrawable(getContext(), DrawableIds.option_middle, strokeColor, 1, bgColor));
            }

            // bgColor goes to the listener and becomes the fill of the
            // selected drawable.
            btn.setOnClickListener(new SmileyOptionClickListener(this, j, btn, textColor, bgColor, answer_cb, i));
            row1.addView(btn);
        }
    }

    /**
     * value is the zero-based option position. The first, last and middle test matches the one
     * used when the buttons were built.
     */
    private void highlightAndSubmit(
            int value,
            TextView clickedBtn,
            int textColor,
            int bgColor,
            AnswerCallback answerCb,
            Integer questionIndex,
            View v
    ) {
        // Highlight selected option
        if (value == 0) {
            // leftmost
            clickedBtn.setBackground(
                    StudyTheme.strokedFilledDrawable(
                            getContext(),
                            DrawableIds.option_first_selected,
                            textColor,
                            1,
                            bgColor
                    )
            );
        } else if (value == question.options.length() - 1) {
            // rightmost
            clickedBtn.setBackground(
                    StudyTheme.strokedFilledDrawable(
                            getContext(),
                            DrawableIds.option_last_selected,
                            textColor,
                            1,
                            bgColor
                    )
            );
        } else {
            // middle
            clickedBtn.setBackground(
                    StudyTheme.strokedFilledDrawable(
                            getContext(),
                            DrawableIds.option_middle_selected,
                            textColor,
                            1,
                            bgColor
                    )
            );
        }

        // Delay before submitting
        new Handler().postDelayed(() -> {
            // The 500 ms delay keeps the selected state visible before the next question replaces
            // this view.
            submitAnswer(value, answerCb, questionIndex);
        }, 500); // 500ms
    }

    /**
     * The position is sent as a string. For example, the third option submits ["2"].
     */
    private void submitAnswer(int value, AnswerCallback answer_cb, Integer questionIndex) {
        List<String> answers = new ArrayList<String>();
        String v = String.valueOf(value);
        answers.add(v);
        answer_cb.onAnswer(question.key, questionIndex, false, answers);
    }

    /**
     * Static entry point that lets SmileyOptionClickListener reach the private highlightAndSubmit.
     */
    public static void highlightAndSubmitOf(
            SmileyQuestionView parent,
            int value,
            TextView clickedBtn,
            int textColor,
            int bgColor,
            AnswerCallback answerCb,
            Integer questionIndex,
            View v
    ) {
        parent.highlightAndSubmit(value, clickedBtn, textColor, bgColor, answerCb, questionIndex, v);
    }

    /**
     * The answer list is always empty for a skip.
     */
    private void submitSkip(AnswerCallback answer_cb, Integer questionIndex, View v) {
        List<String> answers = new ArrayList<String>();
        answer_cb.onAnswer(question.key, questionIndex, true, answers);
    }
}
