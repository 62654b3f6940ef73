/*
 * Keeps a live "today's shift" notification running while a WAC-in is active. onStartCommand takes
 * a TrackHour extra and records its WAC-in time and non-payable break total. It then promotes the
 * service to the foreground with a zeroed notification from buildForegroundNotification and starts
 * a main-thread timer. Every minute the timer recomputes worked time and calls
 * pushWacInNotification, which reposts the notification under the same id with hours, minutes,
 * progress, rota and break state. The shift figures and the break flag live in static fields, so
 * updateBreakStatus can repaint between ticks from the last computed values; onDestroy stops the
 * timer and clears the notifications.
 */
package com.telbeno.wac.geotracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.trackhours.Rotum;
import com.telbeno.wac.model.trackhours.TrackHour;

import app.common.AppPreferences;
import app.common.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StickyNotificationService extends Service {
    private static final String TAG = StickyNotificationService.class.getSimpleName();
    /**
     * Static, so it survives across instances and start commands; a start intent without a
     * trackHour extra reuses the last one set.
     */
    private static TrackHour currentTrackHour;

    private RemoteViews collapsedViews = null;
    private RemoteViews expandedViews = null;
    private Intent dashboardIntent = null;
    /**
     * Written by the timer on each tick and read by updateBreakStatus; because these are static,
     * the last values are visible to any instance of this class.
     */
    static long elapsedMillis = 0;
    static int hours;
    static int minutes;
    /**
     * Shown as "(On break)" on the next repaint; it is set only through updateBreakStatus.
     */
    static boolean isOnBreak = false;

    /**
     * Created in onCreate, which runs on the main thread, so runnables posted to it run there too.
     */
    private Handler handler;
    private Runnable timerRunnable;

    /**
     * Worked milliseconds from WAC-in to now, minus the non-payable break, recomputed on each
     * tick.
     */
    private long activeMillis = 0;
    private long wacInTimeMillis = 0;
    private long nonPayableBreakMillis = 0;

    /**
     * baseMillis is added to the active time, and offsetSeconds to the whole-second count, before
     * hours and minutes are split out.
     */
    long baseMillis = 0;
    int offsetSeconds = 4;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification before the timer is stopped and any remaining
        // notifications are cancelled.
        stopForeground(true);
        handler.removeCallbacks(timerRunnable); // Remove any pending timer callbacks
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after START_STICKY. With no
        // TrackHour to show, the service stops itself and asks not to be restarted again.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (intent.hasExtra("trackHour")) {
            // Initialize the current track hour
            currentTrackHour = (TrackHour) intent.getParcelableExtra("trackHour");
            wacInTimeMillis = AppUtils.parseToMillis(currentTrackHour.getWac_in_at());
            nonPayableBreakMillis = AppUtils.parseToMillis(currentTrackHour.getTotal_non_payable_break_time());

            // Foreground service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // The track hour id is parsed as the notification id, so it must be a decimal
                // integer string. The timer's notify calls use the same id, so minute updates
                // replace this notification.
                startForeground(
                        Integer.parseInt(currentTrackHour.getId()),
                        buildForegroundNotification(getApplicationContext(), currentTrackHour, 0, 0, 0),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(
                        Integer.parseInt(currentTrackHour.getId()),
                        buildForegroundNotification(getApplicationContext(), currentTrackHour, 0, 0, 0));
            }
        }

        IntentFilter configurationChangedFilter = new IntentFilter();
        configurationChangedFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // Removing the previous runnable first keeps repeated start commands from running several
        // timers at once.
        handler.removeCallbacks(timerRunnable);
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                activeMillis = System.currentTimeMillis() - wacInTimeMillis - nonPayableBreakMillis;
                elapsedMillis = baseMillis + activeMillis;
                // Example: WAC-in 90 minutes ago (5,400,000 ms) with 900,000 ms of non-payable
                // break gives 4,500,000 ms. With baseMillis 0 that is 4,500 s, plus the 4-second
                // offset makes 4,504 s. That is 75 whole minutes, which splits into 1 hour and 15
                // minutes, shown as 1h 15m.
                int seconds = (int) (elapsedMillis / 1000) + offsetSeconds;
                minutes = seconds / 60;
                hours = minutes / 60;
                seconds = seconds % 60;
                minutes = minutes % 60;

                int milliseconds = (int) (elapsedMillis % 1000);
                String text = "milliseconds-" + milliseconds + " final time-" + elapsedMillis;

                // Progress is the worked time in milliseconds, cast to int and measured against
                // the rota length or the default maximum in pushWacInNotification.
                pushWacInNotification(getApplicationContext(), currentTrackHour, hours, minutes, (int) elapsedMillis);

                // Reschedules itself every 60 seconds, so the displayed time can lag by up to a
                // minute between ticks.
                handler.postDelayed(this, 60000);
            }
        };

        // The first tick runs straight away, replacing the zeroed foreground notification with
        // real figures.
        handler.post(timerRunnable);
        // START_STICKY asks the system to recreate the service if it is killed; that restart
        // delivers a null intent, which is handled at the top of this method.
        return START_STICKY;
    }

    /**
     * Builds the first foreground notification. It is called with zero hours, minutes and
     * progress, so the title reads 0h 00m. As a side effect it also sets the session active and
     * offline mode off in preferences.
     */
    public Notification buildForegroundNotification(Context context, TrackHour trackHour, int hours, int minutes, int progress) {

        AppPreferences.setOfflineMode(context, false);
        AppPreferences.setSessionActive(context, true);

        Intent notificationIntent = new Intent(context, DashboardActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        String rotaText = "";
        String endTime = "";
        String startTime = "";
        // The default progress maximum is 28,800,000 ms, which is eight hours.
        int progressMax = 28800000;
        if (trackHour.getRotum() != null) {

            rotaText = " (Rota: " + AppUtils.formatTimeHm(trackHour.getRotum().getStart_time()) + "-" + AppUtils.formatTimeHm(trackHour.getRotum().getEnd_time()) + ")";

            startTime = trackHour.getRotum().getStart_time();
            endTime = trackHour.getRotum().getEnd_time();

            try {
                // Rota times must match the yyyy-MM-dd'T'HH:mm:ss.SSSZ pattern; any parse failure
                // is rethrown unchecked and fails the notification build.
                Date startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(startTime);
                Date endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(endTime);
                // Get current time
                Date currentDate = new Date(System.currentTimeMillis());
                // Use the rota length while the rota has not ended yet
                if (currentDate.before(endDate)) {
                    // Example: a 09:00 to 17:00 rota gives 28,800,000 ms, the same as the default,
                    // while a 09:00 to 13:00 rota gives 14,400,000 ms. Once the rota has ended,
                    // the eight-hour default is kept.
                    progressMax = (int) (endDate.getTime() - startDate.getTime());
                }

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            rotaText = "";
        }

        collapsedViews = new RemoteViews(context.getPackageName(), R.layout.waced_in_notification_layout);
        expandedViews = new RemoteViews(context.getPackageName(), R.layout.expanded_waced_in_notification_layout);

        String wacinTime = trackHour.getWac_in_at();
        wacinTime = AppUtils.formatTimeHm(wacinTime);

        // Collapsed notification UI
        collapsedViews.setTextViewText(R.id.txtWorkplaceName, "for " + trackHour.getWorkplace().getName());
        collapsedViews.setTextViewText(R.id.txtWacedInAt, wacinTime);
        collapsedViews.setTextViewText(R.id.txtRota, rotaText);

        collapsedViews.setProgressBar(R.id.progressBar, progressMax, progress, false);

        // Expanded notification UI
        expandedViews.setTextViewText(R.id.txtWorkplaceName, "for " + trackHour.getWorkplace().getName());
        expandedViews.setTextViewText(R.id.txtWacedInAt, wacinTime);

        expandedViews.setTextViewText(R.id.txtRota, rotaText);

        expandedViews.setProgressBar(R.id.progressBar, progressMax, progress, false);

        dashboardIntent = new Intent(context, DashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNotification", true);
        bundle.putString("goTo", "wacIn");
        dashboardIntent.putExtras(bundle);
        taskStackBuilder.addNextIntent(dashboardIntent);

        // The request code is the track hour id, so different shifts get separate PendingIntents;
        // a tap opens the dashboard with goTo wacIn.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(Integer.parseInt(trackHour.getId()), PendingIntent.FLAG_IMMUTABLE);

        // Create notification channel if necessary
        String channelId = "com.telbeno.wac.notify";
        String channelName = "Wac live notification";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Here the channel is created with high importance, while pushWacInNotification registers
        // the same channel id with low importance.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);

        // %01d prints hours with no padding and %02d pads minutes to two digits, so 1 hour 5
        // minutes reads 1h 05m.
        String header = "Today's shift: " +String.format("%01d", hours)+"h "+String.format("%02d", minutes) + "m";

        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.wac_splash_icon)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setColor(context.getColor(R.color.colorPrimary))
                .setContentTitle(header)
                .setContentText("for "+trackHour.getWorkplace().getName())
                .setCustomBigContentView(expandedViews)
                .setCustomContentView(collapsedViews)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContentIntent(pendingIntent)
                .build();


    }


    /**
     * Sets the shared break flag and repaints at once with the last computed hours, minutes and
     * elapsed time instead of waiting for the next tick. Nothing is posted if no track hour has
     * been received yet.
     */
    public void updateBreakStatus(boolean status, Context context) {
        isOnBreak = status;
        if (currentTrackHour != null) {
            pushWacInNotification(context, currentTrackHour, hours, minutes, (int) elapsedMillis);
        }
    }

    /**
     * Picks text colours from the system night-mode setting: white and turquoise when night mode
     * is on, and black and the primary colour otherwise, including when the mode is undefined. Any
     * exception is caught and ignored, so the notification is still posted.
     */
    private void applyTextColors(RemoteViews collapsedViews, RemoteViews expandedViews) {
        try {
            int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Set text colors for night mode to white
                    collapsedViews.setTextColor(R.id.txtTodayShift, getColor(R.color.white));
                    collapsedViews.setTextColor(R.id.txtShiftTime, getColor(R.color.white));
                    collapsedViews.setTextColor(R.id.txtBreakStatus, getColor(R.color.white));

                    expandedViews.setTextColor(R.id.txtTodayShift, getColor(R.color.white));
                    expandedViews.setTextColor(R.id.txtShiftTime, getColor(R.color.white));
                    expandedViews.setTextColor(R.id.txtBreakStatus, getColor(R.color.white));

                    expandedViews.setTextColor(R.id.txtWorkplaceName, getColor(R.color.white));

                    expandedViews.setTextColor(R.id.txtWacInHeading, getColor(R.color.turquoise));

                    expandedViews.setTextColor(R.id.txtWacedInAt, getColor(R.color.turquoise));

                    expandedViews.setTextColor(R.id.txtRota, getColor(R.color.white));
                    break;
                default:
                    // Set text colors for light mode to black
                    collapsedViews.setTextColor(R.id.txtTodayShift, getColor(R.color.black));
                    collapsedViews.setTextColor(R.id.txtShiftTime, getColor(R.color.black));
                    collapsedViews.setTextColor(R.id.txtBreakStatus, getColor(R.color.black));

                    expandedViews.setTextColor(R.id.txtTodayShift, getColor(R.color.black));
                    expandedViews.setTextColor(R.id.txtShiftTime, getColor(R.color.black));
                    expandedViews.setTextColor(R.id.txtBreakStatus, getColor(R.color.black));

                    expandedViews.setTextColor(R.id.txtWorkplaceName, getColor(R.color.black));

                    expandedViews.setTextColor(R.id.txtWacInHeading, getColor(R.color.colorPrimary));

                    expandedViews.setTextColor(R.id.txtWacedInAt, getColor(R.color.colorPrimary));

                    expandedViews.setTextColor(R.id.txtRota, getColor(R.color.black));
                    break;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds both custom views from scratch on every call and posts them under the track hour
     * id, replacing the foreground notification's content. It also sets the session active and
     * offline mode off in preferences on each call.
     */
    public void pushWacInNotification(Context context, TrackHour trackHour, int hours, int minutes, int progress) {

        String status = "pushWACINNotification" + hours + "" + minutes;

        AppPreferences.setOfflineMode(context, false);
        AppPreferences.setSessionActive(context, true);

        Intent notificationIntent = new Intent(context, DashboardActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // The stack holds the dashboard's declared parents, then notificationIntent, then
        // dashboardIntent on top with its extras; the pending intent launches the whole stack.
        taskStackBuilder.addParentStack(DashboardActivity.class);
        taskStackBuilder.addNextIntent(notificationIntent);

        String rotaText = "";
        String endTime = "";
        String startTime = "";
        String wactInTime = "";
        int progressMax = 28800000;
        if (trackHour.getRotum() != null) {
            startTime = trackHour.getRotum().getStart_time();
            endTime = trackHour.getRotum().getEnd_time();
            wactInTime = trackHour.getWac_in_at();

            rotaText = " (Rota: " + AppUtils.formatTimeHm(startTime) + "-" + AppUtils.formatTimeHm(endTime) + ")";

            try {
                Date startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(startTime);
                Date endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(endTime);
                // The WAC-in time must use the same pattern as the rota times, or the
                // ParseException is rethrown.
                Date wacInTimeDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(wactInTime);

                // Get current time
                Date currentDate = new Date(System.currentTimeMillis());

                // Use the rota length while the rota has not ended yet, or if the WAC in fell within the rota
                if (currentDate.before(endDate)) {
                    progressMax = (int) (endDate.getTime() - startDate.getTime());
                } else if (wacInTimeDate.before(endDate)) {
                    if (wacInTimeDate.after(startDate)) {
                        progressMax = (int) (endDate.getTime() - startDate.getTime());
                    }
                }

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            rotaText = "";
        }

        collapsedViews = new RemoteViews(context.getPackageName(), R.layout.waced_in_notification_layout);
        expandedViews = new RemoteViews(context.getPackageName(), R.layout.expanded_waced_in_notification_layout);

        String wacinTime = trackHour.getWac_in_at();
        wacinTime = AppUtils.formatTimeHm(wacinTime);

        // Collapsed notification UI
        collapsedViews.setTextViewText(R.id.txtWacedInAt, wacinTime);
        collapsedViews.setTextViewText(R.id.txtRota, rotaText);
        collapsedViews.setTextViewText(R.id.txtWorkplaceName, "for " + trackHour.getWorkplace().getName());
        collapsedViews.setTextViewText(R.id.txtShiftTime, (String.format("%01d", hours)+"h "+String.format("%02d", minutes) + "m"));
        collapsedViews.setProgressBar(R.id.progressBar, progressMax, progress, false);
        // The break label is empty unless isOnBreak is set.
        collapsedViews.setTextViewText(R.id.txtBreakStatus, (isOnBreak ? "(On break)" : ""));


        // Expanded notification UI
        expandedViews.setTextViewText(R.id.txtWacedInAt, wacinTime);
        expandedViews.setTextViewText(R.id.txtRota, rotaText);
        expandedViews.setTextViewText(R.id.txtWorkplaceName, "for " + trackHour.getWorkplace().getName());
        expandedViews.setTextViewText(R.id.txtShiftTime, String.format("%01d", hours)+"h "+String.format("%02d", minutes) + "m");
        expandedViews.setProgressBar(R.id.progressBar, progressMax, progress, false);
        expandedViews.setTextViewText(R.id.txtBreakStatus, (isOnBreak ? "(On break)" : ""));

        dashboardIntent = new Intent(context, DashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNotification", true);
        bundle.putString("goTo", "wacIn");
        dashboardIntent.putExtras(bundle);

        // Colours are applied after the text so that both views carry the current night-mode
        // colours.
        applyTextColors(collapsedViews, expandedViews);

        taskStackBuilder.addNextIntent(dashboardIntent);

        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(Integer.parseInt(trackHour.getId()), PendingIntent.FLAG_IMMUTABLE);

        // Notification
        String channelId = "com.telbeno.wac.notify";
        String channelName = "Wac live notification";
        // Together with setSilent and setOnlyAlertOnce, this keeps the minute-by-minute reposts
        // from sounding or vibrating.
        int importance = NotificationManager.IMPORTANCE_LOW;

        String header = "Today's shift: " + String.format("%01d", hours)+"h "+String.format("%02d", minutes) + "m";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.wac_splash_icon)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setColor(context.getColor(R.color.colorPrimary))
                .setContentTitle(header)
                .setContentText("for "+trackHour.getWorkplace().getName())
                .setCustomBigContentView(expandedViews)
                .setCustomContentView(collapsedViews)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setSilent(true)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);
        // Posting with the same id as the foreground notification updates it in place rather than
        // adding a second one.
        notificationManager.notify(Integer.parseInt(trackHour.getId()), notificationBuilder.build());


    }

}
