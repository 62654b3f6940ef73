/*
 * Builds the view for a single-choice question from the Node at position. It inflates the layout
 * into itself, themes it with StudyTheme colours, shows either the question image or the bound
 * slide, and adds one SingleChoiceOptionView per option object. Each option view is given a
 * callback that reports its optionId right away, so choosing an option is the answer and this
 * class wires no submit button. The skip icon reports an empty list with skipped true.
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
import app.options.SingleChoiceOptionView;
import app.ui.ViewUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleChoiceView extends LinearLayout {
	public AnswerCallback listener;
	public Integer position;
	public Node question;
	/**
	 * Parsed copy of question.options. Entries that fail getJSONObject are logged and omitted, so
	 * the list may be shorter than the array.
	 */
	public List<JSONObject> options;

	public SingleChoiceView(final Context context, final Integer position, final List<Node> questions,
							final AnswerCallback listener, final Boolean hideProgress) {
		super(context);
		this.listener = listener;
		this.position = position;
		// position is unboxed and must index questions; out of range, get throws
		// IndexOutOfBoundsException.
		this.question = questions.get(position);
		options = new ArrayList<>();
		for (int i = 0; i < this.question.options.length(); ++i) {
			try {
				options.add(this.question.options.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Inflating with this as root attaches the layout's views here, so the lookups below find
		// them.
		SingleChoiceView.inflate(getContext(), LayoutIds.singleChoiceQuestion, this);

		final LinearLayout parent = (LinearLayout) this.findViewById(Ids.singleChoiceRoot);
		parent.setBackgroundColor(StudyTheme.parseColor(this.getContext(), StudyTheme.backgroundColor, ColorResources.defaultBackground));

		// Image Content given in the question
		final ImageView ivContent = (ImageView) this.findViewById(Ids.questionImage);

		// skip question function
		final ImageView skip = (ImageView) this.findViewById(Ids.skipButton);
		skip.setOnClickListener(v -> SingleChoiceView.this.onSkip(listener, position, v));
		// This one colour tints the skip icon and colours the description and progress text.
		int descriptionColor = StudyTheme.parseColor(this.getContext(), StudyTheme.descriptionColor, ColorResources.defaultDescription);
		skip.setImageDrawable(StudyTheme.tintDrawable(this.getContext(), DrawableIds.skipIcon, descriptionColor));

		// A null or empty URL hides the image view and lets bindSlide fill the slide area instead.
		if (this.question.imageUrl == null || this.question.imageUrl.isEmpty()) {
			ivContent.setVisibility(View.GONE);
			StudyViewBinder.bindSlide(context, findViewById(Ids.slideContainer),
					SingleChoiceView.this.findViewById(Ids.slideImage), this.question);

		} else {
			int width = (int) ViewUtils.toPixels(this.question.imageSize);
			// Only a positive pixel width replaces the layout width; imageSize 0 leaves it as it
			// is.
			if (width > 0) {
				ivContent.getLayoutParams().width = width;
			}
			ViewUtils.loadImage(this.question.imageUrl, context, ivContent);
			ivContent.setVisibility(View.VISIBLE);
		}

		// LinearLayout options
		final LinearLayout optionsContainer = ((LinearLayout) this.findViewById(Ids.optionsContainer));

		// Title
		final TextView title = (TextView) this.findViewById(Ids.questionTitle);
		int titleColor = StudyTheme.parseColor(this.getContext(), StudyTheme.titleColor, ColorResources.defaultTitle);
		StudyViewBinder.applyTextStyle(title, this.question.title, titleColor, "TEXT_TYPE_TITLE");
		title.setText(this.question.title);

		// Description
		final TextView description = (TextView) this.findViewById(Ids.questionDescription);
		StudyViewBinder.applyTextStyle(description, this.question.description, descriptionColor,
				"TEXT_TYPE_DESCRIPTION");
		// description must be non-null; an empty one hides the view.
		if (this.question.description.equals("")) {
			description.setVisibility(View.GONE);
		} else {
			description.setText(this.question.description);
		}

		final TextView progressText = (TextView) this.findViewById(Ids.progressText);
		progressText.setTextColor(descriptionColor);
		// Only the text is hidden; the progress bar below is still shown. A null hideProgress
		// throws on unboxing.
		if (hideProgress) {
			progressText.setVisibility(View.GONE);
		}

		for (final JSONObject option : options) {
			try {
				// temporary variables
				JSONObject icon = null;
				// Without a non-null icon the option gets url "" and size 0. A present icon
				// lacking url or size throws, and the option is skipped entirely. A missing
				// optionId or optionText skips it the same way.
				if (option.has("icon") && !option.isNull("icon")) {
					icon = option.getJSONObject("icon");
				}
				final String url = icon != null ? icon.getString("url") : "";
				final int iconsize = icon != null ? icon.getInt("size") : 0;
				// Adding single choice UI component inside the LinearLayout
				optionsContainer.addView(new SingleChoiceOptionView(context, option.getString("optionId"),
						option.getString("optionText"), url, iconsize,
						optionId -> SingleChoiceView.this.onChoiceSubmit(listener, position, optionId)));
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		// ProgressBar
		final ProgressBar progressBar = (ProgressBar) findViewById(Ids.progressBar);
		int progressFill = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueColor,
				ColorResources.defaultProgressValue);
		int progressTrack = StudyTheme.parseColor(this.getContext(), StudyTheme.progressValueStrokeColor,
				ColorResources.defaultProgressBackground);
		StudyTheme.setProgressTint(progressBar, progressFill);
		StudyTheme.setProgressBackground(progressBar, progressTrack);
		// Integer percentage over questions.size() + 1. Example: position 1 of 4 questions gives
		// 200 / 5 = 40, and the last position gives 80.
		int progressPercent = (position + 1) * 100 / (questions.size() + 1);
		progressBar.setProgress(progressPercent);
	}

	/**
	 * Wraps the chosen id in a one-element list with skipped false, so every tap on an option
	 * sends an answer at once.
	 */
	private void onChoiceSubmit(AnswerCallback listener, Integer questionIndex, String optionId) {
		List<String> selection = new ArrayList<>();
		selection.add(optionId);
		listener.onAnswer(question.type, questionIndex, false, selection);
	}

	private void onSkip(final AnswerCallback listener, final Integer position, View view) {
		// Sends skipped true with a fresh empty list.
		listener.onAnswer(question.type, position, true, new ArrayList<>());
	}
}
