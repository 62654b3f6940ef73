/*
 * Re-exposes one array resource from the generated R class as the widget layout.
 */
package app.ads;

import com.telbeno.wac.R;

public final class WidgetLayouts {
    public static final int layoutWidget = R.array.widget_layout;
}
