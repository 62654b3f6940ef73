/*
 * Single instance created eagerly and reached through getInstance; gifEnabled starts false, the
 * default for a Java boolean field.
 */
package app.settings;

/**
 * The media picker's settings, one instance for the app. GIFs are left out of the folders unless
 * enabled.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private boolean gifEnabled;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public boolean isGifEnabled() {
        return gifEnabled;
    }
}
