/*
 * Posts the two high-priority session notifications, a "wac in" one and a "wac out" one, each with
 * a custom layout whose buttons carry PendingIntents. Each show method first writes one
 * AppPreferences flag and then returns early depending on the session, offline and shift-tracking
 * flags. If it continues, it sets the opposite flag, so repeating the same call is skipped until
 * the other method runs. All intents of one notification carry the same random notification id in
 * their extras. Both methods use and create the same channel id before posting.
 */
package app.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.firebase.NotificationReceiver;

import app.common.AppPreferences;
import app.common.SessionState;

import java.util.List;
import java.util.Random;

public class NotificationHelper {

    /**
     * Used only by playDefaultRingtone; both show methods use the Context passed to them instead.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when some running process with IMPORTANCE_FOREGROUND lists this app's
     * package in its pkgList. A null ActivityManager or a null process list leaves the result
     * false. The loop does not stop at the first match, but further matches cannot change the
     * answer.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        if (activityManager != null) {
            runningAppProcesses = activityManager.getRunningAppProcesses();
        }
        boolean isInBackground = true;
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        return !isInBackground;
    }

    public int generateNotificationId() {
        Random random = new Random();
        // nextInt(8999) yields 0 to 8998, so ids range from 1000 to 9998 and 9999 is never
        // produced. Two notifications can draw the same id, and a fresh Random is created on every
        // call.
        int notificationId = random.nextInt(9999 - 1000) + 1000;
        return notificationId;
    }

    public void playDefaultRingtone() {
        // Any exception while resolving or playing the default notification sound is printed and
        // swallowed, so callers never see a failure here.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWacInNotification(Context context, String rotaName) {
        // Offline mode is cleared before the guard, so it is reset even when the notification is
        // then skipped.
        AppPreferences.setOfflineMode(context, false);
        // Skips the notification if a session is already active or the tracking flag is set.
        if (AppPreferences.isSessionActive(context) || AppPreferences.isShiftTrackingStarted(context))
            return;
        // The session flag is set before anything is built, so a second call returns at the guard
        // above instead of posting a duplicate.
        AppPreferences.setSessionActive(context, true);
        // These are static process-wide fields; the rota name becomes the active workplace id and
        // tracking is marked on.
        SessionState.activeWorkplaceId = rotaName;
        SessionState.isTrackingShift = true;
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // One id serves as the extra in every intent below, as the request code of the content
        // PendingIntent and as the id passed to notify.
        int notificationId = generateNotificationId();

        /*  Make TaskStackBuilder to keep have back stack to launch the activity through notification */
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        /* Create notification  */
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.wac_in_notification_layout);
        notificationLayout.setTextViewText(R.id.txtTitle, context.getString(R.string.wac_in_notification_title));
        notificationLayout.setTextViewText(R.id.txtDetail, context.getString(R.string.wac_in_notification_body));
        Intent aboutClicked = new Intent(context, DashboardActivity.class);
        aboutClicked.setAction("wac_in");
        Bundle b1 = new Bundle();
        b1.putBoolean("isFromNotification", true);
        b1.putString("goTo", "wacIn");
        b1.putInt("notificationId", notificationId);
        b1.putBoolean("wacInClicked", true);
        aboutClicked.putExtras(b1);
        // Request code 3 is fixed. With FLAG_UPDATE_CURRENT, a later wac-in notification reuses
        // this PendingIntent and replaces its extras. For example, after notifications 1234 and
        // 5678, the first one's button also delivers notificationId 5678. The codes 0 to 4 used
        // across both methods do not overlap.
        PendingIntent aboutPendingIntent =
                PendingIntent.getActivity(context, 3, aboutClicked,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationLayout.setOnClickPendingIntent(R.id.txtWacIn, aboutPendingIntent);

        Intent cancelClicked = new Intent(context, NotificationReceiver.class);
        cancelClicked.setAction("cancel");

        Bundle b2 = new Bundle();
        b2.putInt("notificationId", notificationId);
        cancelClicked.putExtras(b2);
        // The cancel intent is wrapped with getService, so NotificationReceiver is started as a
        // service rather than sent as a broadcast.
        PendingIntent cancelPendingIntent =
                PendingIntent.getService(context, 4, cancelClicked,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationLayout.setOnClickPendingIntent(R.id.txtCancel, cancelPendingIntent);

        // This intent fires when the notification body is tapped. It carries the same goTo target
        // as the button but has no action and no wacInClicked flag.
        Intent resultIntent = new Intent(context, DashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNotification", true);
        bundle.putInt("notificationId", notificationId);
        bundle.putString("goTo", "wacIn");
        resultIntent.putExtras(bundle);

        /* Add the result intent to the task stack builder */
        stackBuilder.addNextIntent(resultIntent);
        // Because the random notification id is the request code, each posted notification keeps
        // its own content PendingIntent and extras, unless two ids collide.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // Points at the raw resource named "notification" inside this app's package.
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                +context.getApplicationContext().getPackageName() + "/raw/notification");

        // The channel id must match the NotificationChannel created below; it is the same literal
        // used in showWacOutNotification.
        androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(context, "com.telbeno.wac.notify")
                .setSmallIcon(R.drawable.wac_splash_icon)
                .setBadgeIconType(androidx.core.app.NotificationCompat.BADGE_ICON_SMALL)
                .setColor(context.getColor(R.color.colorPrimary))
                .setContentTitle(context.getString(R.string.wac_in_notification_title))
                .setContentText(context.getString(R.string.wac_in_notification_body))
                .setCustomBigContentView(notificationLayout)
                .setCustomContentView(notificationLayout)
                .setStyle(new androidx.core.app.NotificationCompat.DecoratedCustomViewStyle())
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(resultPendingIntent);
        // Priority matters on versions without channels; on newer versions the channel importance
        // set below applies instead.
        notification.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists does not change its importance, so repeating
        // this on every call keeps the channel as first created.
        NotificationChannel channel = new NotificationChannel("com.telbeno.wac.notify",
                "Channel human readable title",
                NotificationManager.IMPORTANCE_HIGH);
        mNotificationManager.createNotificationChannel(channel);

        // Posting under the generated id lets the notification be cancelled later by the id
        // carried in the extras.
        mNotificationManager.notify(notificationId, notification.build());
    }

    /**
     * This mirrors showWacInNotification. The session flag is cleared first, then it proceeds only
     * when not already offline and shift tracking has started. Offline is then set, so a repeat
     * call returns until showWacInNotification clears it.
     */
    public void showWacOutNotification(Context context, int wfmID, String rotaName) {
        AppPreferences.setSessionActive(context, false);
        // Shows nothing if already offline, or if the tracking flag is not set.
        if (AppPreferences.isOfflineMode(context) || !AppPreferences.isShiftTrackingStarted(context))
            return;
        AppPreferences.setOfflineMode(context, true);
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int notificationId = generateNotificationId();
        /*  Make TaskStackBuilder to keep have back stack to launch the activity through notification */
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // These are the same static writes as in the wac-in path, so both notifications leave
        // tracking marked on.
        SessionState.activeWorkplaceId = rotaName;
        SessionState.isTrackingShift = true;
        /* Create notification  */
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.wac_out_notification_layout);
        notificationLayout.setTextViewText(R.id.txtTitle, context.getString(R.string.wac_out_notification_title));
        notificationLayout.setTextViewText(R.id.txtDetail, context.getString(R.string.wac_out_notification_body));
        Intent breakClicked = new Intent(context, DashboardActivity.class);
        breakClicked.setAction("start_break");
        Bundle b1 = new Bundle();
        b1.putBoolean("isFromNotification", true);
        b1.putString("goTo", "startBreak");
        b1.putInt("notificationId", notificationId);
        b1.putBoolean("startBreakClicked", true);
        breakClicked.putExtras(b1);
        // Request codes 0, 1 and 2 give the three buttons distinct PendingIntents. As in the
        // wac-in path, a later wac-out notification overwrites their extras.
        PendingIntent breakPendingIntent =
                PendingIntent.getActivity(context, 0, breakClicked,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationLayout.setOnClickPendingIntent(R.id.txtStartBreak, breakPendingIntent);

        Intent wacOutClicked = new Intent(context, DashboardActivity.class);
        wacOutClicked.setAction("wac_out");

        Bundle b2 = new Bundle();
        b2.putBoolean("isFromNotification", true);
        b2.putString("goTo", "wacOut");
        b2.putInt("notificationId", notificationId);
        b2.putBoolean("wacOutClicked", true);
        wacOutClicked.putExtras(b2);
        PendingIntent wacOutPendingIntent =
                PendingIntent.getActivity(context, 1, wacOutClicked,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationLayout.setOnClickPendingIntent(R.id.txtWacOut, wacOutPendingIntent);

        Intent cancelClicked = new Intent(context, NotificationReceiver.class);
        cancelClicked.setAction("cancel");

        Bundle b3 = new Bundle();
        b3.putInt("notificationId", notificationId);
        cancelClicked.putExtras(b3);
        PendingIntent cancelPendingIntent =
                PendingIntent.getService(context, 2, cancelClicked,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationLayout.setOnClickPendingIntent(R.id.txtCancel, cancelPendingIntent);

        // A body tap routes to startBreak without the startBreakClicked flag that the button sets.
        Intent resultIntent = new Intent(context, DashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNotification", true);
        bundle.putInt("notificationId", notificationId);
        bundle.putString("goTo", "startBreak");
        resultIntent.putExtras(bundle);

        /* Add the result intent to the task stack builder */
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // This matches the literal used by the wac-in path, so both notifications share one
        // channel.
        String CHANNEL_ID = "com.telbeno.wac.notify";
        CharSequence name = "Channel human readable title";
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                +context.getPackageName() + "/raw/notification");

        androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.wac_splash_icon)
                .setBadgeIconType(androidx.core.app.NotificationCompat.BADGE_ICON_SMALL)
                .setColor(context.getColor(R.color.colorPrimary))
                .setContentTitle(context.getString(R.string.wac_out_notification_title))
                .setContentText(context.getString(R.string.wac_out_notification_body))
                .setCustomBigContentView(notificationLayout)
                .setCustomContentView(notificationLayout)
                .setStyle(new androidx.core.app.NotificationCompat.DecoratedCustomViewStyle())
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(resultPendingIntent);
        notification.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
        mNotificationManager.createNotificationChannel(channel);

        mNotificationManager.notify(notificationId, notification.build());
    }

}
