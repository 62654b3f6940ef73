/*
 * Holds the theme attribute id that ThemeUtils resolves to a color.
 */
package resource;

public final class AttrIds {
    
    public static final int themeColor = 0x7f040142;
}
