/*
 * Captures the decor view into a bitmap in the constructor, which therefore has to run on the main
 * thread. doInBackground then writes the bitmap as a PNG to the cache, uploads it and registers
 * the page with the returned url. Without a bitmap the page is registered straight away with an
 * empty url. done runs in onPostExecute after doInBackground returns.
 */
package app.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.InsightsManager;
import app.api.ApiRequests;

/**
 * Registers the current page for a test user: a screenshot of the window is uploaded, then the
 * page is registered with its identifiable views (ids) and their bounds (hierarchy). The done
 * action runs on the main thread once the screenshot is taken.
 */
public class ViewLoadTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final Runnable done;
    private final JSONArray views, hierarchy;
    private Bitmap screenshot;
    private int width, height;
    private String orientation;

    public ViewLoadTask(Activity activity, Runnable done, JSONArray views, JSONArray hierarchy) {
        this.activity = activity;
        this.done = done;
        this.views = views;
        this.hierarchy = hierarchy;
        View root = activity.getWindow().getDecorView();
        width = root.getWidth();
        height = root.getHeight();
        // Equal sides count as portrait, so a 1080 by 2400 window gives PORTRAIT and 2400 by 1080
        // gives LANDSCAPE.
        orientation = width > height ? "LANDSCAPE" : "PORTRAIT";
        // A window not laid out yet has zero size, and createBitmap rejects zero dimensions, so no
        // screenshot is taken.
        if (width > 0 && height > 0) {
            screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screenshot));
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        String page = InsightsManager.getInstance().getCurrentRoute();
        if (screenshot == null) {
            ApiRequests.registerPage("", page, height, width, hierarchy, orientation);
            return null;
        }
        try {
            File file = new File(activity.getCacheDir(), "insights_page_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 90 has no effect.
                screenshot.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            // registerPage runs inside the upload callback, so the page is registered only once
            // the upload reports its url.
            ApiRequests.uploadPageScreenshot(page, file.getAbsolutePath(), data ->
                    ApiRequests.registerPage(data.optString("url"), page, height, width, hierarchy, orientation));
        } catch (Exception e) {
            // A write failure is printed, and in that case the page is not registered.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (done != null) done.run();
    }
}
