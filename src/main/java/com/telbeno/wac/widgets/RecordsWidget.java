/*
 * Drives the records home-screen widget. When AppPreferences reports the terms as not accepted,
 * onUpdate fills each widget with fixed text values and a bitmap carrying only the seven day
 * initials; otherwise it enqueues a RecordsWidgetWorker that needs a network connection. onEnabled
 * enqueues one unique, long-delayed worker run under "always_pending_work_record", and onDeleted
 * and onDisabled cancel that name. Sizes are converted from dp and sp to pixels using display
 * metrics from FacebookSdk.getApplicationContext().
 */
package com.telbeno.wac.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.facebook.FacebookSdk;
import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.model.widget.RecordWidgetData;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class RecordsWidget extends AppWidgetProvider {

    private List<RecordWidgetData> records = new ArrayList<>();
    private List<String> dayLabels = new ArrayList<>();

    private int barWidth;
    private int barGap;
    private Paint paint;

    /**
     * Pixels are dp times densityDpi / 160, rounded; at densityDpi 320 the factor is 2, so 55 dp
     * gives 110 px.
     */
    private int dpToPx(float dp) {
        float density = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f;
        return Math.round(dp * density);
    }

    /**
     * Uses scaledDensity, which follows the user's font scale; 30 sp at a scaledDensity of 2 gives
     * 60 px.
     */
    private int spToPx(float sp) {
        float scaledDensity = FacebookSdk.getApplicationContext()
                .getResources()
                .getDisplayMetrics().scaledDensity;
        return Math.round(sp * scaledDensity);
    }


    private PendingIntent createOpenAppIntent(Workplace workplace) {
        Intent i = new Intent(FacebookSdk.getApplicationContext(), OnBoardingActivity.class);
        i.putExtra("redirectFrom", "widget");
        // Request code 0 with FLAG_UPDATE_CURRENT means every call returns the same PendingIntent
        // with its extras refreshed, and FLAG_IMMUTABLE stops the receiving side from altering it.
        return PendingIntent.getActivity(FacebookSdk.getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Must run before the labels are drawn, since paint is null until then; bar width and gap set
     * the label spacing.
     */
    private void initPaints() {
        paint = new Paint();
        paint.setColor(FacebookSdk.getApplicationContext().getColor(R.color.white));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(spToPx(30));
        barWidth = dpToPx(55);
        barGap = dpToPx(11);
    }


    /**
     * Uses a plain enqueue rather than unique work, so each call adds another request that waits
     * for a network connection.
     */
    static void scheduleWorker(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Constraints constraints =
                new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(RecordsWidgetWorker.class).setConstraints(constraints).build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Returns a blank 1280 by 720 ARGB_8888 bitmap, which starts fully transparent; the JPEG
     * compression only fills a byte stream and leaves the returned bitmap as it was.
     */
    public Bitmap createPlaceholderBitmap(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = 1280;
        int height = 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Create a ByteArrayOutputStream to hold the bitmap data
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Compress the bitmap into the stream
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

        // Get the byte array of the compressed bitmap
        byte[] bitmapBytes = stream.toByteArray();

        int bitmapSize = bitmapBytes.length;
        String test=bitmapSize+"";
        return bitmap;


    }


    @Override
    public void onEnabled(Context context) {
        // ExistingWorkPolicy.KEEP leaves an already queued request under this name in place, so
        // repeated onEnabled calls don't stack runs.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(RecordsWidgetWorker.class)
                .setInitialDelay(5000, TimeUnit.DAYS)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork("always_pending_work_record", ExistingWorkPolicy.KEEP, workRequest);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (!AppPreferences.isTermsAccepted(FacebookSdk.getApplicationContext())) {
            initPaints();
            for (int appWidgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.records_widget);
                views.setTextViewText(R.id.txtWorkplaceName, FacebookSdk.getApplicationContext().getString(R.string.default_workplace_name_widget));
                views.setTextViewText(R.id.txtHours, "48h 15m");
                views.setViewVisibility(R.id.rlNoData, View.VISIBLE);
                views.setTextViewText(R.id.txtWeek, " - ");
                views.setTextViewText(R.id.txtEarning, "\u00a3443.90");

                // Create placeholder bitmap
                Bitmap bitmap = createPlaceholderBitmap(FacebookSdk.getApplicationContext());
                Canvas canvas = new Canvas(bitmap);
                int chartHeight = canvas.getHeight();

                // Draw labels
                dayLabels.clear();
                dayLabels.add("M");
                dayLabels.add("T");
                dayLabels.add("W");
                dayLabels.add("T");
                dayLabels.add("F");
                dayLabels.add("S");
                dayLabels.add("S");
                for (int i = 0; i < 7; i++) {
                    if (i < dayLabels.size()) {
                        String label = dayLabels.get(i);
                        Rect bounds = new Rect();
                        paint.getTextBounds(label, 0, label.length(), bounds);
                        // textX is the centre of the i-th slot, since the paint is centre-aligned:
                        // (i + 1) times barWidth plus barGap, minus half a gap. With barWidth 110
                        // and barGap 22, i = 0 gives 121 and i = 6 gives 913.
                        int textX = (i + 1) * barWidth + (i + 1) * barGap - barGap / 2;
                        // textY sets the baseline barWidth up from the bottom, then lowers it by
                        // the label's height plus 10 dp; at density 2 that is 720 - 110 + height +
                        // 20.
                        int textY = chartHeight - barWidth + bounds.height() + dpToPx(10);
                        canvas.drawText(label, textX, textY, paint);
                    }
                }

                views.setImageViewBitmap(R.id.imgBar, bitmap);
                // Taps on the no-data layout open OnBoardingActivity with redirectFrom set to
                // "widget".
                views.setOnClickPendingIntent(R.id.rlNoData, createOpenAppIntent(null));
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } else {
            // Enqueues one network-constrained request per onUpdate call, built the same way as in
            // scheduleWorker.
            Constraints constraints =
                    new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest workRequest =
                    new OneTimeWorkRequest.Builder(RecordsWidgetWorker.class).setConstraints(constraints).build();
            WorkManager.getInstance(context).enqueue(workRequest);

        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Cancels the unique request from onEnabled whenever any widget is deleted, not only the
        // last one.
        WorkManager.getInstance(context).cancelUniqueWork("always_pending_work_record");
    }

    @Override
    public void onDisabled(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("always_pending_work_record");
    }
}
