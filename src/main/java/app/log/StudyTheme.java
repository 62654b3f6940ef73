/*
 * Holds a study's theme colours and text styles in static fields filled from JSON. It also offers
 * helpers that turn colour ints into tinted, stroked or filled drawables and apply tints to
 * checkboxes and progress bars. Because the fields are static, every instance and every caller
 * shares one theme, and a field not yet loaded stays null.
 */
package app.log;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Style;

import androidx.appcompat.content.res.AppCompatResources;

import app.ads.Ids;

import app.ui.ViewUtils;

public class StudyTheme {

    public static String backgroundColor;
    public static String descriptionColor;
    public static String titleColor;
    public static String optionTextColor;
    public static String optionBackgroundColor;
    public static String optionBorderColor;
    public static String buttonBackgroundColor;
    public static String buttonTextColor;
    public static String progressValueColor;
    public static String progressValueStrokeColor;
    public static Style titleStyle;
    public static Style descriptionStyle;
    public static Style optionStyle;
    public static Style buttonStyle;

    public StudyTheme() {
    }

    /**
     * Only string values that pass isHexColor are stored. Unknown keys and non-hex values are
     * ignored, and colours from earlier loads stay in place. Assignments through "this" write the
     * same static fields as those qualified with StudyTheme.
     */
    public void loadFromJson(JSONObject jsonObject) {

        Iterator<String> itr = jsonObject.keys();
        while (itr.hasNext()) {

            String key = itr.next();
            try {

                String colorString = jsonObject.getString(key);
                if (StudyTheme.isHexColor(colorString)) {

                    switch (key) {
                        case "title":
                            this.titleColor = colorString;
                            break;
                        case "description":
                            this.descriptionColor = colorString;
                            break;
                        case "optionBackground":
                            this.optionBackgroundColor = colorString;
                            break;
                        case "optionText":
                            this.optionTextColor = colorString;
                            break;
                        case "optionBorder":
                            this.optionBorderColor = colorString;
                            break;
                        case "buttonText":
                            this.buttonTextColor = colorString;
                            break;
                        case "buttonBackground":
                            this.buttonBackgroundColor = colorString;
                            break;
                        case "background":
                            this.backgroundColor = colorString;
                            break;
                        case "progressValue":
                            StudyTheme.progressValueColor = colorString;
                            break;
                        case "progressBackground":
                            StudyTheme.progressValueStrokeColor = colorString;
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

       // The four style lookups share one try block. If building one Style throws, the ones after
       // it are skipped, while earlier ones keep their new values.
       try {

            if (jsonObject.has("studyTitleStyle")){

                StudyTheme.titleStyle = new Style(jsonObject.getJSONObject("studyTitleStyle"));
            }
            if (jsonObject.has("studyDescriptionStyle")){

                StudyTheme.descriptionStyle = new Style(jsonObject.getJSONObject("studyDescriptionStyle"));
            }
            if (jsonObject.has("studyOptionStyle")){

                StudyTheme.optionStyle = new Style(jsonObject.getJSONObject("studyOptionStyle"));
            }
            if (jsonObject.has("studyButtonStyle")){

                StudyTheme.buttonStyle = new Style(jsonObject.getJSONObject("studyButtonStyle"));
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Uses value when it is non-null. Otherwise the colour resource defaultValueInt is formatted
     * as #aarrggbb so Color.parseColor can read it back. Example: a resource colour 0xFF336699
     * becomes "#ff336699". A non-null value that Color.parseColor cannot parse throws
     * IllegalArgumentException.
     */
    public static int parseColor(Context context, String value, int defaultValueInt) {

        String defaultValue =  (value == null)
                ? String.format("#%08x", ContextCompat.getColor(context, defaultValueInt))
                : value;

        return Color.parseColor(defaultValue);
    }

    public static Drawable tintDrawable(Context context, int drawableId, int strokeColorInt) {

        Drawable circleDrawable = AppCompatResources.getDrawable(context, drawableId);

        if (circleDrawable != null) {

            // mutate gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            circleDrawable = circleDrawable.mutate();
            final Drawable wrappedDrawable = DrawableCompat.wrap(circleDrawable);
            DrawableCompat.setTint(wrappedDrawable, strokeColorInt);
            return circleDrawable;

        } else {

            // A missing resource yields an empty GradientDrawable instead of null, so callers can
            // always set the result.
            return new GradientDrawable();
        }
    }

    /**
     * The resource must be a GradientDrawable or the cast throws. The stroke width is given in dp
     * and converted to pixels, then truncated: 2 dp at density 2.625 gives 5.25, stored as 5 px.
     */
    public static Drawable strokedDrawable(Context context, int drawableId, int strokeColorInt, int strokeWidthInt) {

        GradientDrawable strokedDrawable = (GradientDrawable)AppCompatResources.getDrawable(context, drawableId);
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidthInt, context.getResources().getDisplayMetrics());

        if (strokedDrawable != null) {

            strokedDrawable = (GradientDrawable) strokedDrawable.mutate();
            strokedDrawable.setStroke(stroke, strokeColorInt);
            return strokedDrawable;

        } else {

            return new GradientDrawable();
        }
    }

    /**
     * This has the same dp-to-pixel stroke rule as strokedDrawable, and it also sets the fill
     * colour on its own mutated copy of the drawable.
     */
    public static Drawable strokedFilledDrawable(Context context, int drawableId, int strokeColorInt, int strokeWidthInt, int fillColorInt) {

        GradientDrawable strokedDrawable = (GradientDrawable)AppCompatResources.getDrawable(context, drawableId);
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidthInt, context.getResources().getDisplayMetrics());

        if (strokedDrawable != null) {

            strokedDrawable = (GradientDrawable) strokedDrawable.mutate();
            strokedDrawable.setStroke(stroke, strokeColorInt);
            strokedDrawable.setColor(fillColorInt);
            return strokedDrawable;

        } else {

            return new GradientDrawable();
        }
    }

    /**
     * Copies the resource through its constant state, so the changes stay off the shared resource.
     * The resource must exist, must have a constant state and must be a GradientDrawable. Corner
     * radius and stroke width are dp values converted with ViewUtils.dpToPx.
     */
    public static Drawable cornerDrawable(Context context, int drawableId, int cornerRadiusInt, int fillColorInt, int strokeWidthInt, int strokeColorInt) {

        Drawable shadedDrawable = AppCompatResources.getDrawable(context, drawableId);
        GradientDrawable drawable;
        Drawable clonedDrawable = shadedDrawable.getConstantState().newDrawable().mutate();
        drawable = new GradientDrawable();
        int cornerRadius = (int) ViewUtils.dpToPx(cornerRadiusInt);

        if (clonedDrawable != null) {

            drawable = (GradientDrawable) clonedDrawable;
            drawable.setColor(fillColorInt);
            drawable.setCornerRadius(cornerRadius);
            drawable.setStroke((int) ViewUtils.dpToPx(strokeWidthInt), strokeColorInt);
            return drawable;

        } else {

            return drawable;
        }
    }

    /**
     * Both states get the same colour, so the box shows one tint whether checked or unchecked.
     */
    public static void tintCheckBox(CheckBox checkBox, int strokeColorInt) {

        ColorStateList newColor = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked state
                        new int[]{android.R.attr.state_checked}   // checked state
                },
                new int[]{
                        strokeColorInt,
                        strokeColorInt
                }
        );

        CompoundButtonCompat.setButtonTintList(checkBox, newColor);
    }

    public static void setProgressTint(ProgressBar progressBar, @ColorInt int color) {

        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    /**
     * SRC mode draws the tint colour in place of the background drawable's own colours. It is
     * chosen only when a progressBackground colour came from the theme JSON; otherwise the default
     * tint mode stays.
     */
    public static void setProgressBackground(ProgressBar progressBar, @ColorInt int color) {

        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(color));
        if (StudyTheme.progressValueStrokeColor != null) {

            progressBar.setProgressBackgroundTintMode(PorterDuff.Mode.SRC);
        }
    }

    /**
     * Accepts "#" followed by exactly 6 or 8 hex digits in either case. "#abc", 7 digits or a
     * missing "#" fail. The pattern is compiled again on each call.
     */
    public static boolean isHexColor(String colorString) {

        if (colorString == null) {
            return false;
        }

        String regex = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(colorString);
        return matcher.matches();
    }

    /**
     * Returns 0 for input that is not a hex colour and 255 for a 6-digit colour. For 8-digit
     * #AARRGGBB input it returns the leading byte: "#80FF0000" gives "80", which is 128.
     */
    public static int alphaOf(String colorString) {

        if (!StudyTheme.isHexColor(colorString)) {

            return 0;
        }

        if (colorString.length() != 9) { // 7 for RGB, 9 for ARGB

            return 255;
        }

        // Extract alpha value
        String alphaHex = colorString.substring(1, 3);
        return Integer.parseInt(alphaHex, 16);
    }

    /**
     * The resource must be a LayerDrawable with layers Ids.progressLayer and Ids.strokeLayer, and
     * the stroke layer must be a GradientDrawable. SRC_IN keeps the progress layer's shape and
     * alpha but replaces its colour.
     */
    public static Drawable tintProgressLayers(Context context, int drawableId, @ColorInt int color) {

        LayerDrawable shadedDrawable = (LayerDrawable)AppCompatResources.getDrawable(context, drawableId);
        Drawable progressDrawable = shadedDrawable.findDrawableByLayerId(Ids.progressLayer);
        Drawable strokeDrawable = shadedDrawable.findDrawableByLayerId(Ids.strokeLayer);

        if (progressDrawable != null && strokeDrawable != null) {

            // Apply tint using PorterDuff blend mode
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // This value goes to setStroke as the stroke width in pixels.
            int alpha = 2;
            ((GradientDrawable) strokeDrawable).setStroke(alpha, color);
        }
        return shadedDrawable;
    }

}
