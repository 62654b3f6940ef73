/*
 * Maps the dialog and window animation names the SDK code uses onto the app's R.style resources,
 * so callers use these constants instead of R directly.
 */
package app.ads;

import com.telbeno.wac.R;

/**
 * Themes and window animations of the SDK's dialogs.
 */
public final class AdStyles {
    public static final int BottomSheetTheme = R.style.Insights_BottomSheet;
    public static final int dialogTheme = R.style.Insights_Dialog;
    public static final int floatingDialog = R.style.Insights_FloatingDialog;
    public static final int slideFromEnd = R.style.Insights_SlideFromEnd;
    public static final int slideFromStart = R.style.Insights_SlideFromStart;
    public static final int storyDialog = R.style.Insights_StoryDialog;
    public static final int themeResId = R.style.Insights_Theme;
}
