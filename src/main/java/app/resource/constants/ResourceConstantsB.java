package app.resource.constants;

/**
 * Compile-time constants are inlined into callers, so changing these values needs callers rebuilt.
 */
public final class ResourceConstantsB {
    public static final int firstRes = 2131165371;
    public static final int secondRes = 2131165376;
    public static final int thirdRes = 2131165379;
}
