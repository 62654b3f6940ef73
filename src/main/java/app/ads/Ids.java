/*
 * Int aliases of view ids, grouped by layout part: a root for each question type (multiple choice,
 * single choice, prompt, text), the shared question title, description and image, progress views,
 * the story dialog's pager, header and close views, and the slide views for images and video. Each
 * constant equals its R.id value, so findViewById finds the same view with either.
 */
package app.ads;

import com.telbeno.wac.R;

/**
 * View ids of the SDK's survey, story and preview layouts.
 */
public final class Ids {
    public static final int answerInput = R.id.insights_answer_input;
    public static final int closeSurvey = R.id.insights_close_survey;
    public static final int multipleChoiceRoot = R.id.insights_multiple_choice_root;
    public static final int optionsContainer = R.id.insights_options_container;
    /**
     * progressBar, progressText, questionTitle, questionDescription, questionImage, skipButton,
     * slideImage and slideContainer have the same R.id as the snake_case constants in ResourceIds,
     * so mixing the two classes is harmless.
     */
    public static final int progressBar = R.id.insights_progress_bar;
    public static final int progressLayer = R.id.insights_progress_layer;
    public static final int progressText = R.id.insights_progress_text;
    public static final int promptRoot = R.id.insights_prompt_root;
    public static final int questionDescription = R.id.insights_question_description;
    public static final int questionImage = R.id.insights_question_image;
    public static final int questionTitle = R.id.insights_question_title;
    public static final int routeText = R.id.insights_route_text;
    public static final int singleChoiceRoot = R.id.insights_single_choice_root;
    public static final int skipButton = R.id.insights_skip_button;
    public static final int slideContainer = R.id.insights_slide_container;
    public static final int slideImage = R.id.insights_slide_image;
    public static final int slideThumbnail = R.id.insights_slide_thumbnail;
    public static final int slideVideoContainer = R.id.insights_slide_video_container;
    public static final int storyClose = R.id.insights_story_close;
    public static final int storyContainer = R.id.insights_story_container;
    public static final int storyHeaderImage = R.id.insights_story_header_image;
    public static final int storyPager = R.id.insights_story_pager;
    public static final int storyProgress = R.id.insights_story_progress;
    public static final int storyTitle = R.id.insights_story_title;
    public static final int strokeLayer = R.id.insights_stroke_layer;
    public static final int submitButton = R.id.insights_submit_button;
    public static final int surveyContent = R.id.insights_survey_content;
    public static final int textQuestionRoot = R.id.insights_text_question_root;
}
