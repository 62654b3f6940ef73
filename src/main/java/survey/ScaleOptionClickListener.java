package survey;

import android.view.View;
import android.widget.TextView;

import app.callback.AnswerCallback;

/**
 * Holds one scale option's arguments, fixed at creation. Each option's click forwards its own
 * index, label and value, plus the clicked view, to ScaleQuestionView.highlightAndSubmitOf.
 */
public final class ScaleOptionClickListener implements View.OnClickListener {
	public final ScaleQuestionView owner;
	public final int index;
	public final TextView label;
	public final int x;
	public final int y;
	public final boolean flag;
	public final AnswerCallback listener;
	public final Integer value;

	public ScaleOptionClickListener(final ScaleQuestionView owner, final int index, final TextView label, final int x,
							 final int y, final boolean flag, final AnswerCallback listener, final Integer value) {
		this.owner = owner;
		this.index = index;
		this.label = label;
		this.x = x;
		this.y = y;
		this.flag = flag;
		this.listener = listener;
		this.value = value;
	}

	@Override
	public final void onClick(final View v) {
		ScaleQuestionView.highlightAndSubmitOf(this.owner, this.index, this.label, this.x, this.y, this.flag,
				this.listener, this.value, v);
	}
}
