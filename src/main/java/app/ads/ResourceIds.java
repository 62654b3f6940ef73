/*
 * Int aliases of view ids in snake_case. Eight of them point at the same R.id as a constant in
 * Ids, so either name finds the same view: progress_bar, progress_text, question_description,
 * question_image, question_title, skip_button, slide_image and slide_layout.
 */
package app.ads;

import com.telbeno.wac.R;

/**
 * View ids of the rating question and survey sheet layouts; the views they share with Ids have one id.
 */
public final class ResourceIds {
    public static final int labels_row = R.id.insights_labels_row;
    public static final int left_label = R.id.insights_left_label;
    public static final int options_row = R.id.insights_options_row;
    public static final int progress_bar = R.id.insights_progress_bar;
    public static final int progress_text = R.id.insights_progress_text;
    public static final int question_container = R.id.insights_question_container;
    public static final int question_description = R.id.insights_question_description;
    public static final int question_image = R.id.insights_question_image;
    public static final int question_layout = R.id.insights_question_layout;
    public static final int question_title = R.id.insights_question_title;
    public static final int right_label = R.id.insights_right_label;
    public static final int scroll_view = R.id.insights_scroll_view;
    public static final int skip_button = R.id.insights_skip_button;
    public static final int slide_image = R.id.insights_slide_image;
    /**
     * Despite its name, this is the same id as Ids.slideContainer.
     */
    public static final int slide_layout = R.id.insights_slide_container;
}
