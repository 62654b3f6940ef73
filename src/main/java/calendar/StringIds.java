package calendar;

/**
 * A compile-time constant inlined into callers; recompile them after changing it.
 */
public final class StringIds {
    public static final int stringId = 2131886201;
}
