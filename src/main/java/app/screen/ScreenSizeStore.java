/*
 * Keeps one width process-wide in a static field; getWidth returns 0 until saveWidth is first
 * called.
 */
package app.screen;

/**
 * The real screen width (px) measured by SystemBarUtils, for the camera screens.
 */
public class ScreenSizeStore {
    private static int width;

    public static void saveWidth(int widthPixels) {
        width = widthPixels;
    }

    public static int getWidth() {
        return width;
    }
}
