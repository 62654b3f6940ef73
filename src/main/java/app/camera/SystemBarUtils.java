/*
 * Static helpers for an activity's window. They read status and navigation bar heights from
 * framework dimensions and hide or show the status bar, using WindowInsetsController on Android 11
 * and later and legacy UI flags before it. setImmersiveMode switches to edge-to-edge layout and
 * also reports the display width to ScreenSizeStore.
 */
package app.camera;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.core.view.WindowCompat;

import app.screen.ScreenSizeStore;

public final class SystemBarUtils {
    public static final int getNavigationBarHeight(Activity activity) {
        // If the dimension name is unknown, getIdentifier returns 0 and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = activity.getBaseContext().getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(resourceId);
    }

    public static final void reportScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // From Android 11 the real display size is read; if the activity has no display the
        // metrics keep their zero defaults, so a width of 0 is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = activity.getDisplay();
            if (display != null) {
                display.getRealMetrics(metrics);
            }
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        ScreenSizeStore.saveWidth(metrics.widthPixels);
    }

    public static final int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getBaseContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(resourceId);
    }

    public static final void hideStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                // Hidden bars reappear briefly on a swipe and then hide again.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                controller.hide(WindowInsets.Type.statusBars());
            }
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static final void setImmersiveMode(Activity activity) {
        // The window stops fitting content around system bars, so layouts must apply insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Let the content extend into the display cutout on the short edges.
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        reportScreenWidth(activity);
    }

    public static final void showStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Decor fitting stays off while the bar is shown, so the layout remains edge-to-edge.
            activity.getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.statusBars());
            }
        } else {
            // Before Android 11 the layout flags stay set and only FULLSCREEN is dropped, so
            // content still draws under the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
