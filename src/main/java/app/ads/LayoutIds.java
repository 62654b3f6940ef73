/*
 * Int aliases of layout resource ids. There is one layout per question type (single choice,
 * multiple choice, rating, prompt, text), plus the floating dialog and the sheet that hold a
 * survey. The story dialog has one slide layout for images and one for video.
 */
package app.ads;

import com.telbeno.wac.R;

/**
 * Layouts of the SDK's surveys and stories.
 */
public final class LayoutIds {
    public static final int floatingSurveyDialog = R.layout.insights_floating_survey_dialog;
    public static final int multipleChoiceQuestion = R.layout.insights_multiple_choice_question;
    public static final int promptQuestion = R.layout.insights_prompt_question;
    public static final int rating_question = R.layout.insights_rating_question;
    public static final int singleChoiceQuestion = R.layout.insights_single_choice_question;
    public static final int storyDialog = R.layout.insights_story_dialog;
    public static final int storySlideImage = R.layout.insights_story_slide_image;
    public static final int storySlideVideo = R.layout.insights_story_slide_video;
    public static final int survey_sheet = R.layout.insights_survey_sheet;
    public static final int textQuestion = R.layout.insights_text_question;
}
