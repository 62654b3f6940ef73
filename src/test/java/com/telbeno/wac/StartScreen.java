/*
 * Walks the app from its launcher screen as far as it goes by itself and renders the last screen
 * to a PNG file. After pointing ApiClient2 at a local server, it follows up to five started
 * activities, building each from its intent, and draws the final decor view with native graphics,
 * then stops the server.
 */
package com.telbeno.wac;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.network.ApiClient2;
import backend.BackendServer;

/**
 * The README's start command: starts the backend stand-in, launches the launcher activity, follows
 * the screens it starts, and saves a screenshot of the screen it reaches in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(0).start();
        Context context = RuntimeEnvironment.getApplication();
        // installing the app grants the manifest's INTERNET permission; Robolectric leaves that out
        shadowOf((Application) context).grantPermissions(Manifest.permission.INTERNET);
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Each hop sleeps 20 ms fifty times while moving the looper on 100 ms each time, so a
        // screen gets one real second and five looper seconds to start the next.
        for (int hop = 0; hop < 5; hop++) {
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // No started activity means this screen is where the walk ends.
            if (next == null) break;
            System.out.println("start: " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
            // The class named in the intent is loaded and built with that same intent, so the new
            // screen gets its extras.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // A decor view not yet measured has a width or height of zero; at least one pixel keeps
        // createBitmap from rejecting the size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("start: screen " + activity.getClass().getSimpleName() + " saved in " + out);
        server.stop();
    }
}
