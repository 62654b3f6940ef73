/*
 * Gates log calls by a single static minimum priority shared by all tags. Each method checks its
 * priority against that level through isLoggable. warn writes through android.util.Log.w when its
 * check passes.
 */
package app.util;

import android.util.Log;

/**
 * Logging Utility.
 *
 * <p>
 * Only warnings are passed to the android Log, and only when the level allows it.
 * </p>
 *
 */


public class LevelLogger {

    private static int level;
    static {
        // Starts at WARN, so only the WARN and ERROR priorities pass until setLevel changes it.
        level = Log.WARN;
    }

    public static void error(String tag, String message, Throwable cause) {
        if (isLoggable(Log.ERROR)) {
        }
    }

    public static void error(String tag, String message) {
        if (isLoggable(Log.ERROR)) {
        }
    }

    public static void debug(String tag, String message, Throwable cause) {
        if (isLoggable(Log.DEBUG)) {
        }
    }

    public static void debug(String tag, String message) {
        if (isLoggable(Log.DEBUG)) {
        }
    }

    public static void verbose(String pTag, String pMessage, Throwable pArgument) {

        if (isLoggable(Log.VERBOSE)) {
        }
    }

    public static void verbose(String pTag, String pMessage) {

        if (isLoggable(Log.VERBOSE)) {
        }
    }

    public static void info(String tag, String message, Throwable cause) {
        if (isLoggable(Log.INFO)) {
        }
    }

    public static void info(String tag, String message) {
        if (isLoggable(Log.INFO)) {
        }
    }

    public static void warn(String tag, String message) {
        if (isLoggable(Log.WARN)) {
            android.util.Log.w(tag, message);
        }
    }

    /**
     * Define the minimum Logger Level.
     *
     * @param pLevel
     *            an android.util.Log priority
     */
    public static void setLevel(int pLevel) {

        LevelLogger.level = pLevel;
    }

    private static boolean isLoggable(int pLevel) {

        // Log priorities rise from VERBOSE to ERROR. With level ERROR, warn's check of WARN >=
        // ERROR fails and nothing is written; the tag plays no part.
        return (LevelLogger.level <= pLevel);
    }
}
