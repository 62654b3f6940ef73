/*
 * Builds the view for a free-text question from the Node at position. It inflates the layout into
 * itself, shows either the question image or the bound slide, and themes the title, description,
 * progress, answer field and submit button with StudyTheme colours and ColorResources fallbacks.
 * The EditText is read only when submit is tapped. Its text goes to AnswerCallback.onAnswer as a
 * one-element list with skipped false, while the skip icon sends an empty list with skipped true.
 */
package survey;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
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

public class TextQuestionView extends LinearLayout {
	public AnswerCallback listener;
	public Integer position;
	public Node question;

	public TextQuestionView(final Context context, final Integer position, final List<Node> questions,
							final AnswerCallback listener, final Boolean hideProgress) {
		super(context);
		this.listener = listener;
		this.position = position;
		// position is unboxed and must index questions, or get throws IndexOutOfBoundsException.
		question = questions.get(position);
		// Inflating with this as root attaches the layout here, which the findViewById lookups
		// below depend on.
		TextQuestionView.inflate(getContext(), LayoutIds.textQuestion, this);

		final LinearLayout parent = (LinearLayout) this.findViewById(Ids.textQuestionRoot);
		parent.setBackgroundColor(StudyTheme.parseColor(this.getContext(), StudyTheme.backgroundColor, ColorResources.defaultBackground));

		// skip question function
		final ImageView skip = (ImageView) this.findViewById(Ids.skipButton);
		skip.setOnClickListener(v -> TextQuestionView.this.onSkip(listener, position, v));
		// Shared colour for the skip icon, description, progress text and the input's hint.
		int descriptionColor = StudyTheme.parseColor(getContext(), StudyTheme.descriptionColor, ColorResources.defaultDescription);
		skip.setImageDrawable(StudyTheme.tintDrawable(this.getContext(), DrawableIds.skipIcon, descriptionColor));

		final ImageView ivContent = (ImageView) this.findViewById(Ids.questionImage);
		// A null or empty URL hides the image and lets bindSlide fill the slide views.
		if (question.imageUrl == null || question.imageUrl.isEmpty()) {
			ivContent.setVisibility(View.GONE);
			StudyViewBinder.bindSlide(context, findViewById(Ids.slideContainer),
					(ImageView) TextQuestionView.this.findViewById(Ids.slideImage), question);
		} else {
			int width = (int) ViewUtils.toPixels(question.imageSize);
			// A non-positive pixel width, as from imageSize 0, keeps the layout's own width.
			if (width > 0) {
				ivContent.getLayoutParams().width = width;
			}
			ViewUtils.loadImage(question.imageUrl, context, ivContent);
			ivContent.setVisibility(View.VISIBLE);
		}

		// TextView title
		final TextView title = (TextView) this.findViewById(Ids.questionTitle);
		int titleColor = StudyTheme.parseColor(this.getContext(), StudyTheme.titleColor, ColorResources.defaultTitle);
		StudyViewBinder.applyTextStyle(title, question.title, titleColor, "TEXT_TYPE_TITLE");
		title.setText(question.title);
		// TextView description
		final TextView description = (TextView) this.findViewById(Ids.questionDescription);
		StudyViewBinder.applyTextStyle(description, question.description, descriptionColor, "TEXT_TYPE_DESCRIPTION");
		// description must be non-null; an empty one hides the description view.
		if (question.description.equals("")) {
			description.setVisibility(View.GONE);
		} else {
			description.setText(question.description);
		}

		// ProgressBar
		final ProgressBar progressBar = (ProgressBar) this.findViewById(Ids.progressBar);
		int progressFill = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueColor, ColorResources.defaultProgressValue);
		int progressTrack = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueStrokeColor,
				ColorResources.defaultProgressBackground);
		StudyTheme.setProgressTint(progressBar, progressFill);
		StudyTheme.setProgressBackground(progressBar, progressTrack);
		// Integer percentage over one more than the question count. Example: position 0 of 2
		// questions gives 100 / 3 = 33.
		int progressPercent = (position + 1) * 100 / (questions.size() + 1);
		progressBar.setProgress(progressPercent);

		final TextView progressText = (TextView) this.findViewById(Ids.progressText);
		progressText.setTextColor(descriptionColor);
		// Hides the progress text only; the bar stays visible. A null hideProgress throws on
		// unboxing.
		if (hideProgress) {
			progressText.setVisibility(View.GONE);
		}

		// EditText
		final EditText editText = (EditText) this.findViewById(Ids.answerInput);
		editText.setHint(question.hint);
		int borderColor = StudyTheme.parseColor(this.getContext(), StudyTheme.optionBorderColor, ColorResources.defaultOptionBorder);
		int optionBackground = StudyTheme.parseColor(this.getContext(), StudyTheme.optionBackgroundColor,
				ColorResources.defaultOptionBackground);
		int optionText = StudyTheme.parseColor(this.getContext(), StudyTheme.optionTextColor, ColorResources.defaultOptionText);
		// The input background is drawn from the option border colour with stroke width 1, filled
		// with the option background colour.
		editText.setBackground(StudyTheme.strokedFilledDrawable(this.getContext(), DrawableIds.inputBackground, borderColor, 1,
				optionBackground));
		editText.setHintTextColor(descriptionColor);
		// The text passed here is whatever the field holds at build time, not the user's later
		// input.
		StudyViewBinder.applyTextStyle(editText, editText.getText().toString(), optionText,
				"TEXT_TYPE_OPTION_TEXT");

		final TextView submitButton = (TextView) this.findViewById(Ids.submitButton);
		int buttonBackground = StudyTheme.parseColor(this.getContext(), StudyTheme.buttonBackgroundColor,
				ColorResources.defaultButtonBackground);
		submitButton.setBackground(StudyTheme.tintDrawable(this.getContext(), DrawableIds.buttonBackground, buttonBackground));
		int buttonTextColor = StudyTheme.parseColor(this.getContext(), StudyTheme.buttonTextColor,
				ColorResources.defaultButtonText);
		StudyViewBinder.applyTextStyle(submitButton, question.buttonText, buttonTextColor,
				"TEXT_TYPE_BUTTON_TEXt");
		submitButton.setText(question.buttonText);
		submitButton.setVisibility(View.VISIBLE);
		// The lambda captures editText, so the answer is read when submit is tapped rather than
		// when the view is built.
		submitButton.setOnClickListener(v -> TextQuestionView.this
				.onTextSubmit(editText, listener, position, v));
	}

	private void onTextSubmit(EditText editText, AnswerCallback listener, Integer position, View view) {
		List<String> data = new ArrayList<>();
		// An empty field still yields a one-element list holding "", which differs from the skip's
		// empty list and its true flag.
		data.add(editText.getText().toString());
		listener.onAnswer(question.type, position, false, data);
	}

	private void onSkip(final AnswerCallback listener, final Integer position, View view) {
		// Sends skipped true with a fresh empty list; any typed text is not sent.
		listener.onAnswer(question.type, position, true, new ArrayList<>());
	}
}
