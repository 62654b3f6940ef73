package resource;

public final class IdValues {
    
    /**
     * Compile-time constant view id, inlined where it is used.
     */
    public static final int spinnerTextId = 0x7f0a0afb;
}
