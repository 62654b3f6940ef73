package resource;

public final class DrawableIds {
    
    /**
     * Compile-time constants, inlined into any code that uses them.
     */
    public static final int firstDrawable = 0x7f080492;
    public static final int secondDrawable = 0x7f080493;
}
