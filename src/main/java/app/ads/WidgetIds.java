/*
 * Re-exposes two integer resources, container and label, from the generated R class.
 */
package app.ads;

import com.telbeno.wac.R;

public final class WidgetIds {
    public static final int idPlotlineContainer = R.integer.plotline_container;
    public static final int idPlotlineLabel = R.integer.plotline_label;
}
