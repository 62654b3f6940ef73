/*
 * Collects static helpers that the SDK's views share: dp and px conversion from the system display
 * metrics, screen and window sizes, and a visibility test for rects. It also holds cache file
 * paths per media kind, Glide image loading and preloading, icon button layout, and {{name}}
 * placeholder lookup and filling. None of the helpers hold state. Each cache path is derived from
 * the url alone, so the same url always maps to the same file in its folder.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen sizes, dp conversion, media cache paths and image loading for the SDK's views.
 */
public class ViewUtils {
    /**
     * Matches {{name}} with optional spaces inside the braces; the name is one or more characters
     * that are neither } nor whitespace, so "{{ first }}" yields "first" but "{{a b}}" does not
     * match.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{\\s*([^}\\s]+)\\s*\\}\\}");

    public interface ImageLoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * System resources need no Context, but they reflect the device display rather than any one
     * activity's configuration.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dpToPx(float dp) {
        // With density 3, 16 dp gives 48 px.
        return dp * metrics().density;
    }

    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    public static float toPixels(float dp) {
        return dpToPx(dp);
    }

    /** Screen width and height in dp. */
    public static int getScreenWidth() {
        // The cast truncates: 1080 px at density 2.625 is 411.4 dp, returned as 411.
        return (int) pxToDp(metrics().widthPixels);
    }

    public static int getScreenHeight() {
        return (int) pxToDp(metrics().heightPixels);
    }

    /** The activity's window width and height in px. */
    public static int getScreenWidth(Activity activity) {
        // The decor view has width 0 until it is laid out, so before the first layout this falls
        // back to the full display width.
        return activity.getWindow().getDecorView().getWidth() > 0 ? activity.getWindow().getDecorView().getWidth() : metrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindow().getDecorView().getHeight() > 0 ? activity.getWindow().getDecorView().getHeight() : metrics().heightPixels;
    }

    /** The screen's width and height in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static double screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width and height in px. */
    public static Pair<Integer, Integer> getScreenSize() {
        return new Pair<>(metrics().widthPixels, metrics().heightPixels);
    }

    /**
     * True when rect lies within the activity's visible window, widened by the optional
     * "tolerance" (dp) of extras.
     */
    public static boolean isInsideRect(Activity activity, RectF rect, JSONObject extras) {
        if (activity == null || rect == null) return false;
        Rect visible = new Rect();
        // The visible display frame leaves out areas, such as system bars, that cover the window.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        // Tolerance is given in dp and widened into px: with density 2 and tolerance 8, a rect may
        // stick 16 px past each edge. Without extras or the key, the rect must lie fully inside.
        float tolerance = extras != null ? dpToPx((float) extras.optDouble("tolerance", 0)) : 0;
        return rect.left >= visible.left - tolerance && rect.top >= visible.top - tolerance
                && rect.right <= visible.right + tolerance && rect.bottom <= visible.bottom + tolerance;
    }

    private static File mediaFile(Context context, String folder, String url) {
        if (url == null || url.isEmpty()) return null;
        File dir = new File(context.getCacheDir(), folder);
        // The folder is created on first use; when it cannot be created, no path is returned.
        if (!dir.exists() && !dir.mkdirs()) return null;
        // The hex hash of the full url keeps files apart when different urls share a last segment;
        // toHexString prints a negative hash unsigned, so the name never has a minus sign.
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + lastSegment(url));
    }

    private static String lastSegment(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        // Drops any query and replaces each character outside letters, digits, dot, underscore and
        // hyphen: a url ending in "/my clip.mp4?v=2" gives "my_clip.mp4".
        return (q >= 0 ? name.substring(0, q) : name).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Where a downloaded media file of a campaign is kept; null for no url. */
    public static String getMediaPath(Context context, String url) {
        // The returned path need not exist yet, and callers check for the file, as
        // resolveMediaPath does; the call does create the folder.
        File file = mediaFile(context, "insights_media", url);
        return file != null ? file.getAbsolutePath() : null;
    }

    public static String getVideoPath(Context context, String url) {
        File file = mediaFile(context, "insights_video", url);
        return file != null ? file.getAbsolutePath() : null;
    }

    public static String getStoryVideoPath(Context context, String url) {
        File file = mediaFile(context, "insights_story", url);
        return file != null ? file.getAbsolutePath() : null;
    }

    /** The downloaded copy of a media url when there is one, else the url itself. */
    public static String resolveMediaPath(Context context, String url) {
        String path = getMediaPath(context, url);
        // A null or empty url gives no path, so the url itself is returned unchanged.
        return path != null && new File(path).exists() ? path : url;
    }

    public static void loadImage(String url, Context context, ImageView imageView) {
        if (url == null || url.isEmpty() || imageView == null) return;
        try {
            // Binding Glide to the application context keeps the load from depending on an
            // activity's lifecycle; any exception is printed and the load dropped.
            Glide.with(context.getApplicationContext()).load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads an image into Glide's cache, then calls back. */
    public static void preloadImage(String url, Context context, ImageLoadCallback callback) {
        try {
            // preload fills Glide's caches with no target view, and the listener turns the outcome
            // into exactly one callback call.
            Glide.with(context.getApplicationContext()).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) callback.onFailure();
                    // Returning false lets Glide carry on with its normal handling after the
                    // callback.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) callback.onSuccess();
                    return false;
                }
            }).preload();
        } catch (Exception e) {
            // A failure to start the request, such as a null context, is reported the same way as
            // a failed load.
            if (callback != null) callback.onFailure();
        }
    }

    /** Loads a resource (image) the config names ahead of its use. */
    public static void preloadResource(String url, Context context, ImageLoadCallback callback) {
        preloadImage(url, context, callback);
    }

    /** An icon button of size px at the given gravity and margins (left, top, right, bottom). */
    public static ImageView createIconButton(Activity activity, String iconUrl, int size, int gravity, int top, int right, int bottom, int left) {
        ImageView button = new ImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
        // Margins arrive as top, right, bottom, left and are reordered for setMargins.
        params.setMargins(left, top, right, bottom);
        button.setLayoutParams(params);
        loadImage(iconUrl, activity, button);
        return button;
    }

    public static void updateIconLayout(ImageView button, int size, int top, int right, int bottom, int left) {
        // Existing FrameLayout params are reused so their gravity survives; any other params are
        // replaced by new ones at top left.
        FrameLayout.LayoutParams params = button.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) button.getLayoutParams() : new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        params.width = size;
        params.height = size;
        params.setMargins(left, top, right, bottom);
        button.setLayoutParams(params);
    }

    /** The attribute names a text asks for as {{name}}. */
    public static List<String> findPlaceholders(String text) {
        // A null text gives an empty list; a name used twice appears twice, in order of
        // appearance.
        List<String> names = new ArrayList<>();
        if (text == null) return names;
        Matcher m = PLACEHOLDER.matcher(text);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    /** Fills each {{name}} with its value; an unknown name becomes empty. */
    public static String replacePlaceholders(String text, Map<String, String> values) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // Example: "Hi {{name}}!" gives "Hi Ann!" when name is Ann, and "Hi !" when name is
            // missing or null.
            String value = values != null && values.get(m.group(1)) != null ? values.get(m.group(1)) : "";
            // quoteReplacement keeps $ and \ in a value literal, instead of letting them be read
            // as group references.
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        // appendTail copies the text after the last placeholder, or all of it when there is none.
        m.appendTail(out);
        return out.toString();
    }
}
