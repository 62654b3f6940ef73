package calendar;

/**
 * A compile-time constant inlined into callers; recompile them after changing it.
 */
public final class LayoutIds {
    public static final int layoutId = 2131558610;
}
