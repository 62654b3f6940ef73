package resource;

public final class LayoutIds {
    
    /**
     * Compile-time constant, so code using it inlines the value.
     */
    public static final int itemLayout = 0x7f0d0274;
}
