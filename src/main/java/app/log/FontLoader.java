/*
 * Keeps one Typeface per url in a static map guarded by its own lock, and one file per url in the
 * cache directory. A map hit is posted to the main thread. A miss downloads on a new thread,
 * builds the Typeface, stores it in the map and posts it.
 */
package app.log;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.model.FontRequest;

/**
 * Downloads a campaign font once into the cache and hands its Typeface (null when it can't be
 * had) to the listener on the main thread.
 */
public class FontLoader {
    /**
     * A failed load stores null too, so later requests for that url get null at once without
     * another download.
     */
    private static final Map<String, Typeface> loaded = new HashMap<>();

    public interface FontLoadListener {
        void onFontReady(Typeface typeface);
    }

    public static void loadFont(Context context, FontRequest request, FontLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        synchronized (loaded) {
            if (loaded.containsKey(request.url)) {
                Typeface typeface = loaded.get(request.url);
                // Posting even a cached result means the listener always runs on the main thread
                // and never inside this call.
                main.post(() -> listener.onFontReady(typeface));
                return;
            }
        }
        new Thread(() -> {
            Typeface typeface = null;
            try {
                // The file name is the url's hashCode in hex, so a font downloaded in an earlier
                // run is read from disk instead of fetched again.
                File file = new File(context.getCacheDir(), "insights_font_" + Integer.toHexString(request.url.hashCode()));
                if (!file.exists()) {
                    // Writing to a .part file and renaming it afterwards keeps a half-finished
                    // download from passing the exists check.
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = new URL(request.url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    part.renameTo(file);
                }
                typeface = Typeface.createFromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Typeface result = typeface;
            synchronized (loaded) {
                loaded.put(request.url, result);
            }
            main.post(() -> listener.onFontReady(result));
        }).start();
    }
}
