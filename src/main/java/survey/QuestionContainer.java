/*
 * Chooses and builds the question view for the Node at position by switching on its type string,
 * passing the same arguments to the matching class. getView returns that view, or null when the
 * list is null, the entry is null or the type matches no case.
 */
package survey;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import app.callback.AnswerCallback;
import app.model.Node;

public class QuestionContainer {
    public LinearLayout view;

    public QuestionContainer() {
    }

    public QuestionContainer(Context context, Integer position, List<Node> questions, AnswerCallback listener,
            Boolean hideProgress) {
        // Only a null list or a null entry returns early; a position outside the list still makes
        // get throw.
        if (questions == null || questions.get(position) == null) {
            return;
        }

        // A null type throws NullPointerException, because switching on a String dereferences it.
        switch (questions.get(position).type) {
            case ("MCQ_SINGLE_CHOICE"):
                view = new SingleChoiceView(context, position, questions, listener, hideProgress);
                break;
            case ("MCQ_MULTIPLE_CHOICE"):
                view = new MultipleChoiceView(context, position, questions, listener, hideProgress);
                break;
            case ("SMILEY_RATING"):
                view = new SmileyQuestionView(context, position, questions, listener, hideProgress);
                break;
            case ("SCALE_NPS"):
                view = new ScaleQuestionView(context, position, questions, listener, hideProgress);
                break;
            case ("TEXT"):
                view = new TextQuestionView(context, position, questions, listener, hideProgress);
                break;
            case ("PROMPT"):
                view = new PromptView(context, position, questions, listener, hideProgress);
                break;
            // An unknown type leaves view null, so callers of getView have to handle null.
            default:
                break;

        }
    }

    public LinearLayout getView() {
        return view;
    }
}
