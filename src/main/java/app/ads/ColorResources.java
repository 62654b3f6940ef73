/*
 * Plain int aliases of colour resources. The default group and the survey_ group each cover
 * background, title, description, option background, border and text, and progress. Only the
 * default group has button colours. These are resource ids, not colour values, so callers resolve
 * them through a Context before use.
 */
package app.ads;

import com.telbeno.wac.R;

/**
 * Default colours of the SDK's surveys, used where the config gives none.
 */
public final class ColorResources {
    public static final int defaultBackground = R.color.insights_default_background;
    public static final int defaultButtonBackground = R.color.insights_default_button_background;
    public static final int defaultButtonText = R.color.insights_default_button_text;
    public static final int defaultDescription = R.color.insights_default_description;
    public static final int defaultOptionBackground = R.color.insights_default_option_background;
    public static final int defaultOptionBorder = R.color.insights_default_option_border;
    public static final int defaultOptionText = R.color.insights_default_option_text;
    public static final int defaultProgressBackground = R.color.insights_default_progress_background;
    public static final int defaultProgressValue = R.color.insights_default_progress_value;
    public static final int defaultTitle = R.color.insights_default_title;
    /**
     * The second set has the same roles under snake_case names and uses separate resources.
     */
    public static final int survey_background = R.color.insights_survey_background;
    public static final int survey_description = R.color.insights_survey_description;
    public static final int survey_option_background = R.color.insights_survey_option_background;
    public static final int survey_option_border = R.color.insights_survey_option_border;
    public static final int survey_option_text = R.color.insights_survey_option_text;
    public static final int survey_progress = R.color.insights_survey_progress;
    public static final int survey_progress_background = R.color.insights_survey_progress_background;
    public static final int survey_title = R.color.insights_survey_title;
}
