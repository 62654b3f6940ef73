/*
 * Builds the view for a prompt question, which has no options and no text input. From the Node at
 * position it inflates the prompt layout into itself, applies StudyTheme colours with
 * ColorResources fallbacks, and shows either the question image or the slide bound by
 * StudyViewBinder. It then fills in the title, description, progress and submit button. Submit
 * reports the single value "SUBMIT" through AnswerCallback.onAnswer with skipped false; the skip
 * icon reports an empty list with skipped true.
 */
package survey;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ads.ColorResources;
import app.ads.DrawableIds;
import app.ads.Ids;
import app.ads.LayoutIds;
import app.callback.AnswerCallback;
import app.log.StudyTheme;
import app.log.StudyViewBinder;
import app.model.Node;
import app.ui.ViewUtils;

public class PromptView extends LinearLayout {
    public AnswerCallback listener;
    public Integer position;
    public Node question;

    public PromptView(final Context context, final Integer position, final List<Node> questions,
            final AnswerCallback listener, final Boolean hideProgress) {
        super(context);
        this.listener = listener;
        this.position = position;
        // position is unboxed and must index questions, or get throws IndexOutOfBoundsException.
        this.question = questions.get(position);

        // Inflating with this as root makes the layout part of this view, which the findViewById
        // calls below rely on.
        PromptView.inflate(getContext(), LayoutIds.promptQuestion, this);

        final LinearLayout parent = (LinearLayout) this.findViewById(Ids.promptRoot);

        parent.setBackgroundColor(StudyTheme.parseColor(this.getContext(), StudyTheme.backgroundColor, ColorResources.defaultBackground));

        // skip question function
        final ImageView skip = (ImageView) this.findViewById(Ids.skipButton);
        skip.setOnClickListener(v -> PromptView.this.onSkip(listener, position, v));
        // This colour is shared by the skip icon tint, the description text and the progress text.
        int descriptionColor = StudyTheme.parseColor(this.getContext(), StudyTheme.descriptionColor, ColorResources.defaultDescription);
        skip.setImageDrawable(StudyTheme.tintDrawable(this.getContext(), DrawableIds.skipIcon, descriptionColor));
        final ImageView ivContent = (ImageView) this.findViewById(Ids.questionImage);
        // A null or empty URL hides the image and hands the slide views to bindSlide instead.
        if (this.question.imageUrl == null || this.question.imageUrl.isEmpty()) {
            ivContent.setVisibility(View.GONE);
            StudyViewBinder.bindSlide(context, findViewById(Ids.slideContainer),
                    (ImageView) PromptView.this.findViewById(Ids.slideImage), this.question);
        } else {
            int width = (int) ViewUtils.toPixels(this.question.imageSize);
            // A non-positive pixel width, for example from imageSize 0, keeps the width set in the
            // layout.
            if (width > 0) {
                ivContent.getLayoutParams().width = width;
            }
            ViewUtils.loadImage(this.question.imageUrl, context, ivContent);
            ivContent.setVisibility(View.VISIBLE);
        }

        // TextView title
        final TextView title = (TextView) this.findViewById(Ids.questionTitle);
        int titleColor = StudyTheme.parseColor(this.getContext(), StudyTheme.titleColor, ColorResources.defaultTitle);
        StudyViewBinder.applyTextStyle(title, this.question.title, titleColor, "TEXT_TYPE_TITLE");
        title.setText(this.question.title);

        // TextView description
        final TextView description = (TextView) this.findViewById(Ids.questionDescription);
        StudyViewBinder.applyTextStyle(description, this.question.description, descriptionColor, "TEXT_TYPE_DESCRIPTION");
        // description must be non-null; an empty string hides the description view.
        if (this.question.description.equals("")) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(this.question.description);
        }

        final ProgressBar progressBar = (ProgressBar) this.findViewById(Ids.progressBar);
        int progressFill = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueColor, ColorResources.defaultProgressValue);
        int progressTrack = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueStrokeColor,
                ColorResources.defaultProgressBackground);
        StudyTheme.setProgressTint(progressBar, progressFill);
        StudyTheme.setProgressBackground(progressBar, progressTrack);
        // Integer percentage over one more than the question count. Example: 3 questions give 25
        // at position 0 and 75 at position 2, so the bar never shows 100.
        int progressPercent = (position + 1) * 100 / (questions.size() + 1);
        progressBar.setProgress(progressPercent);

        // progress text
        final TextView progressText = (TextView) this.findViewById(Ids.progressText);
        progressText.setTextColor(descriptionColor);
        // Hides only the progress text; the bar stays visible. A null hideProgress throws on
        // unboxing.
        if (hideProgress) {
            progressText.setVisibility(View.GONE);
        }

        final TextView submitButton = (TextView) this.findViewById(Ids.submitButton);
        int buttonBackground = StudyTheme.parseColor(this.getContext(), StudyTheme.buttonBackgroundColor,
                ColorResources.defaultButtonBackground);
        submitButton.setBackground(StudyTheme.tintDrawable(this.getContext(), DrawableIds.buttonBackground, buttonBackground));
        int buttonTextColor = StudyTheme.parseColor(this.getContext(), StudyTheme.buttonTextColor,
                ColorResources.defaultButtonText);
        StudyViewBinder.applyTextStyle(submitButton, this.question.buttonText, buttonTextColor,
                "TEXT_TYPE_BUTTON_TEXt");
        submitButton.setText(this.question.buttonText);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(v -> PromptView.this.onPromptSubmit(listener, position, v));
    }

    private void onPromptSubmit(AnswerCallback listener, Integer position, View view) {
        List<String> data = new ArrayList<>();
        // The marker "SUBMIT" is the whole answer payload, since a prompt collects no input.
        data.add("SUBMIT");
        listener.onAnswer(question.type, position, false, data);

    }

    private void onSkip(AnswerCallback listener, Integer position, View view) {
        // Skipped is true and the list is freshly created and empty.
        listener.onAnswer(question.type, position, true, new ArrayList<>());
    }
}
