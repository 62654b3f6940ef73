package survey;

import android.view.View;
import android.widget.TextView;

import app.callback.AnswerCallback;

/**
 * Holds one scale option's arguments, fixed at creation. Each option's click forwards its own
 * value, button and question index, plus the clicked view, to ScaleQuestionView.highlightAndSubmitOf.
 */
public final class ScaleOptionClickListener implements View.OnClickListener {
	public final ScaleQuestionView owner;
	public final int value;
	public final TextView clickedBtn;
	public final int textColor;
	public final int bgColor;
	public final boolean isEmojiScale;
	public final AnswerCallback listener;
	public final Integer questionIndex;

	public ScaleOptionClickListener(final ScaleQuestionView owner, final int value, final TextView clickedBtn, final int textColor,
							 final int bgColor, final boolean isEmojiScale, final AnswerCallback listener, final Integer questionIndex) {
		this.owner = owner;
		this.value = value;
		this.clickedBtn = clickedBtn;
		this.textColor = textColor;
		this.bgColor = bgColor;
		this.isEmojiScale = isEmojiScale;
		this.listener = listener;
		this.questionIndex = questionIndex;
	}

	@Override
	public final void onClick(final View v) {
		ScaleQuestionView.highlightAndSubmitOf(this.owner, this.value, this.clickedBtn, this.textColor, this.bgColor, this.isEmojiScale,
				this.listener, this.questionIndex, v);
	}
}
