/*
 * Builds the view for one multiple-choice question. It reads the Node at position, inflates the
 * question layout into itself, themes each part with StudyTheme colours and ColorResources
 * fallbacks, and adds one MultipleChoiceOptionView per option object. The question image is loaded
 * from its URL when one is given; otherwise StudyViewBinder.bindSlide fills the slide area.
 * Answers leave only through AnswerCallback.onAnswer: submit sends the ids of the selected options
 * with skipped false, and the skip icon sends an empty list with skipped true.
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
import app.options.MultipleChoiceOptionView;
import app.ui.ViewUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleChoiceView extends LinearLayout {
	public AnswerCallback listener;
	public Integer position;
	public Node question;
	/**
	 * Parsed copy of question.options. An entry that fails getJSONObject is logged and left out,
	 * so this list can be shorter than the JSON array.
	 */
	public List<JSONObject> options;

	public MultipleChoiceView(final Context context, final Integer position, final List<Node> questions,
			final AnswerCallback listener, final Boolean hideProgress) {
		super(context);
		this.listener = listener;
		this.position = position;
		// position is unboxed and must index questions; a value outside the list makes get throw
		// IndexOutOfBoundsException.
		this.question = questions.get(position);
		options = new ArrayList<JSONObject>();
		for (int i = 0; i < this.question.options.length(); i++) {
			try {
				options.add(this.question.options.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Inflates with this as root, so the layout's children become children of this view and
		// the findViewById calls below search them.
		MultipleChoiceView.inflate(getContext(), LayoutIds.multipleChoiceQuestion, this);
		final LinearLayout parent = (LinearLayout) this.findViewById(Ids.multipleChoiceRoot);
		parent.setBackgroundColor(StudyTheme.parseColor(this.getContext(), StudyTheme.backgroundColor, ColorResources.defaultBackground));

		// skip question function
		final ImageView skip = (ImageView) this.findViewById(Ids.skipButton);
		skip.setOnClickListener(v -> MultipleChoiceView.this.onSkip(listener, position, v));
		// One description colour tints the skip icon and colours both the description and the
		// progress text.
		int descriptionColor = StudyTheme.parseColor(this.getContext(), StudyTheme.descriptionColor, ColorResources.defaultDescription);
		skip.setImageDrawable(StudyTheme.tintDrawable(this.getContext(), DrawableIds.skipIcon, descriptionColor));

		// Image Content of question
		final ImageView ivContent = (ImageView) this.findViewById(Ids.questionImage);
		// A null or empty URL hides the image view and lets bindSlide fill the slide area instead.
		if (this.question.imageUrl == null || this.question.imageUrl.isEmpty()) {
			ivContent.setVisibility(View.GONE);
			StudyViewBinder.bindSlide(context, findViewById(Ids.slideContainer),
					(ImageView) MultipleChoiceView.this.findViewById(Ids.slideImage), this.question);
		} else {
			int width = (int) ViewUtils.toPixels(this.question.imageSize);
			// Only a positive pixel width overrides the layout; an imageSize of 0 keeps the width
			// from the layout file.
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
		StudyViewBinder.applyTextStyle(description, this.question.description, descriptionColor,
				"TEXT_TYPE_DESCRIPTION");
		// description must be non-null. An empty one hides the view instead of leaving blank
		// space.
		if (this.question.description.equals("")) {
			description.setVisibility(View.GONE);
		} else {
			description.setText(this.question.description);
		}

		// LinearLayout options
		final LinearLayout optionsContainer = ((LinearLayout) this.findViewById(Ids.optionsContainer));

		for (JSONObject option : options) {
			try {
				JSONObject icon = null;
				// An icon counts only when the key is present and not JSON null; without one the
				// option gets url "" and size 0. When an icon is present but lacks url or size,
				// the JSONException drops the whole option. A missing optionId or optionText drops
				// it the same way.
				if (option.has("icon") && !option.isNull("icon")) {
					icon = option.getJSONObject("icon");
				}
				String url = icon != null ? icon.getString("url") : "";
				int iconsize = icon != null ? icon.getInt("size") : 0;

				optionsContainer.addView(new MultipleChoiceOptionView(context, option.getString("optionId"),
						option.getString("optionText"), url, iconsize));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		final ProgressBar progressBar = (ProgressBar) this.findViewById(Ids.progressBar);
		int progressFill = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueColor,
				ColorResources.defaultProgressValue);
		int progressTrack = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueStrokeColor,
				ColorResources.defaultProgressBackground);
		StudyTheme.setProgressTint(progressBar, progressFill);
		StudyTheme.setProgressBackground(progressBar, progressTrack);
		// Integer percentage with one extra slot in the denominator, so the last question stays
		// below 100. Example: position 0 of 4 questions gives 100 / 5 = 20, and position 3 gives
		// 400 / 5 = 80.
		int progressPercent = (position + 1) * 100 / (questions.size() + 1);
		progressBar.setProgress(progressPercent);

		final TextView progressText = (TextView) this.findViewById(Ids.progressText);
		progressText.setTextColor(descriptionColor);
		// Only the progress text is hidden; the bar stays visible. A null hideProgress throws on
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
		// The lambda captures the constructor's listener, position and optionsContainer; the first
		// two hold the same values as the fields set above.
		submitButton.setOnClickListener(v -> MultipleChoiceView.this.onSubmit(optionsContainer, listener, position, v));
	}

	// collects the ids of the selected options and reports them
	private void onSubmit(LinearLayout container, AnswerCallback listener, Integer position, View view) {
		final List<String> selectedOptions = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++) {
			// The cast holds because the constructor adds only MultipleChoiceOptionView children
			// to this container.
			MultipleChoiceOptionView child = (MultipleChoiceOptionView) container.getChildAt(i);
			if (child.isSelected()) {
				selectedOptions.add(child.getOptionId());
			}
		}
		// With nothing selected the list is empty but skipped stays false, so the flag alone
		// separates an empty submit from a skip.
		listener.onAnswer(question.type, position, false, selectedOptions);
	}

	private void onSkip(final AnswerCallback listener, final Integer position, View view) {
		// Sends a fresh empty list with skipped true, so the receiver sees the skip by flag and by
		// empty list.
		listener.onAnswer(question.type, position, true, new ArrayList<>());
	}
}
