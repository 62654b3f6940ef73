/*
 * Holds one integer attribute constant for the widget style.
 */
package app.ads;

public final class WidgetAttrs {
    public static final int attrWidgetStyle = 2130772009;
}
