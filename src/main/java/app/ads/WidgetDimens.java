/*
 * Re-exposes four widget dimension resource ids from the generated R class under shorter names.
 */
package app.ads;

import com.telbeno.wac.R;

public final class WidgetDimens {
    public static final int dimenLarge = R.dimen.widget_dimen_large;
    public static final int dimenMedium = R.dimen.widget_dimen_medium;
    public static final int dimenSmall = R.dimen.widget_dimen_small;
    public static final int dimenXLarge = R.dimen.widget_dimen_xlarge;
}
