package app.resource.constants;

/**
 * Compile-time constants are inlined into callers, so changing these values needs callers rebuilt.
 */
public final class ResourceConstantsC {
    public static final int firstRes = 2131231041;
    public static final int secondRes = 2131231045;
    public static final int thirdRes = 2131231047;
}
