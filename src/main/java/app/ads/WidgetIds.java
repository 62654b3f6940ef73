package app.ads;

/**
 * View resource ids for the container and label, kept as fixed ints.
 */
public final class WidgetIds {
    public static final int idPlotlineContainer = 2131427374;
    public static final int idPlotlineLabel = 2131427375;
}
