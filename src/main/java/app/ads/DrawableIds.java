/*
 * Int aliases of drawable resource ids for the survey views. The option_ entries come in pairs for
 * the first, middle and last option, each with a selected variant, so one of six can be chosen
 * from an option's place and whether it is selected.
 */
package app.ads;

import com.telbeno.wac.R;

/**
 * Drawables of the SDK's surveys: shapes that StudyTheme tints.
 */
public final class DrawableIds {
    public static final int backgroundShapeId = R.drawable.insights_background_shape_id;
    public static final int buttonBackground = R.drawable.insights_button_background;
    public static final int closeIconId = R.drawable.insights_close_icon_id;
    public static final int ic_skip = R.drawable.insights_ic_skip;
    public static final int inputBackground = R.drawable.insights_input_background;
    public static final int option_first = R.drawable.insights_option_first;
    public static final int option_first_selected = R.drawable.insights_option_first_selected;
    public static final int option_last = R.drawable.insights_option_last;
    public static final int option_last_selected = R.drawable.insights_option_last_selected;
    public static final int option_middle = R.drawable.insights_option_middle;
    public static final int option_middle_selected = R.drawable.insights_option_middle_selected;
    public static final int skipIcon = R.drawable.insights_skip_icon;
}
