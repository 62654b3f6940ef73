package app.ads;

/**
 * Dimension resource ids for four widget sizes, kept as fixed ints.
 */
public final class WidgetDimens {
    public static final int dimenLarge = 2131165868;
    public static final int dimenMedium = 2131165867;
    public static final int dimenSmall = 2131165866;
    public static final int dimenXLarge = 2131165871;
}
