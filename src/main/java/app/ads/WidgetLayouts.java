package app.ads;

public final class WidgetLayouts {
    /**
     * Layout resource id for the widget, kept as a fixed int.
     */
    public static final int layoutWidget = 2130903042;
}
