/*
 * Resolves the AttrIds.themeColor attribute through the context's theme, following references, and
 * returns the raw color data.
 */
package resource;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {
    public static int resolveThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(AttrIds.themeColor, typedValue, true);
        return typedValue.data;
    }
}
