package app.resource.constants;

/**
 * Compile-time constants are inlined into callers, so changing this value needs callers rebuilt.
 */
public final class ResourceConstantsA {
    public static final int onlyRes = 2131099712;
}
