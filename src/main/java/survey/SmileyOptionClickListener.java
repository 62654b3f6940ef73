/*
 * Click listener for one smiley option. It stores the parent view, option index, option view,
 * colors, callback and question index when constructed, and on each click hands all of them,
 * together with the clicked view, to SmileyQuestionView.highlightAndSubmitOf.
 */
package survey;

import android.view.View;
import android.widget.TextView;

import app.callback.AnswerCallback;

public final class SmileyOptionClickListener implements View.OnClickListener {

    public final SmileyQuestionView parent;
    public final int index;
    public final TextView optionView;
    public final int textColor;
    public final int bgColor;
    public final AnswerCallback listener;
    public final Integer questionIndex;

    public SmileyOptionClickListener(
            SmileyQuestionView parent,
            int index,
            TextView optionView,
            int textColor,
            int bgColor,
            AnswerCallback listener,
            Integer questionIndex
    ) {
        this.parent = parent;
        this.index = index;
        this.optionView = optionView;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.listener = listener;
        this.questionIndex = questionIndex;
    }

    @Override
    public final void onClick(View v) {
        // Every click passes the same stored values, so repeated clicks on one option repeat
        // identical calls.
        SmileyQuestionView.highlightAndSubmitOf(parent, index, optionView, textColor, bgColor, listener, questionIndex, v);
    }
}
