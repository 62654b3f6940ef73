package calendar;

/**
 * Compile-time constants are inlined into callers, so changing them requires recompiling those
 * callers.
 */
public final class DrawableIds {
    public static final int firstDrawableId = 2131231629;
    public static final int secondDrawableId = 2131231630;
}
