package calendar;

/**
 * Compile-time constants are inlined into callers, so changing them requires recompiling those
 * callers.
 */
public final class StyleIds {
    public static final int firstStyleId = 2131952141;
    public static final int secondStyleId = 2131952142;
    public static final int thirdStyleId = 2131952143;
}
