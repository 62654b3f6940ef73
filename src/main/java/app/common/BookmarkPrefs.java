/*
 * Stores an on/off bookmark flag for each tag in the private "wac_bookmark" preferences.
 * toggleBookmark flips the stored boolean and isBookmarked reads it, so a tag that was never
 * written counts as not bookmarked.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class BookmarkPrefs {

    public static void toggleBookmark(Context context, String currentTag) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("wac_bookmark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.getBoolean(currentTag, false)) {
            editor.putBoolean(currentTag, false);
        } else {
            editor.putBoolean(currentTag, true);
        }

        // commit writes the flipped value to disk before returning, on the calling thread.
        editor.commit();
    }

    public static boolean isBookmarked(Context context, String currentTag) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("wac_bookmark", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(currentTag, false);
    }
}
