/*
 * Drives the weekly rota widget through WorkManager. Each update broadcast enqueues a one-off
 * RotaWeekWidgetWorker run that waits for a network connection. A unique, far-delayed request is
 * kept pending from the first widget added until the last is removed.
 */
package com.telbeno.wac.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class RotaWeekWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        // Unique work with a very long delay that stays pending while widgets exist
        WorkManager wrkManager = WorkManager.getInstance(context);
        OneTimeWorkRequest oneTimeWebRequest = new OneTimeWorkRequest.Builder(RotaWeekWidgetWorker.class).
                setInitialDelay(5000, TimeUnit.DAYS).
                build();
        // KEEP leaves an already pending request untouched, so a repeated enable does not reset
        // it.
        wrkManager.enqueueUniqueWork("always_pending_work_rota_week",
                ExistingWorkPolicy.KEEP, oneTimeWebRequest);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest oneTimeWebRequest = new OneTimeWorkRequest.Builder(RotaWeekWidgetWorker.class)
                .setConstraints(constraints)
                .build();
        // This request is not unique, so each broadcast adds another one.
        WorkManager.getInstance(context).enqueue(oneTimeWebRequest);
    }

    @Override
    public void onDisabled(Context context) {
        // Cancels only the unique pending request; runs enqueued by onUpdate are left alone.
        WorkManager.getInstance(context).cancelUniqueWork("always_pending_work_rota_week");
    }

}
