/*
 * One-method listener for survey answers; answers is a raw List of option ids or text.
 */
package app.callback;

import java.util.List;

/**
 * Hears the answer to a survey question: the question's key or type, its index, whether it was
 * skipped, and the chosen option ids or typed text.
 */
public interface AnswerCallback {
    void onAnswer(String questionId, Integer index, Boolean skip, List answers);
}
