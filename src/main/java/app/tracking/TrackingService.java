/*
 * Runs as a foreground service that receives fused location updates and reacts to each delivered
 * fix. onStartCommand sets up the request and callback, posts the ongoing notification, and starts
 * updates while holding a partial wake lock; each delivered batch reaches handleLocation through
 * its latest fix. Before shift tracking starts, a fix within 50 m of any workplace posts a WAC-in
 * prompt. After it starts, a fix 150 m or more from the tracked workplace can post a WAC-out
 * prompt, and the fix is appended to one of two lists persisted to preferences. Flags in
 * AppPreferences keep each prompt from repeating.
 */
package app.tracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.Timestamp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.firebase.NotificationReceiver;

import app.common.AppPreferences;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class TrackingService extends Service implements LocationListener {
    private static final String TAG = TrackingService.class.getSimpleName();
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private PowerManager.WakeLock wakeLock;
    /**
     * Fixes kept while SessionState.isLocationGranted is false, mirrored to preferences under
     * locationTrackArraylist. It stays null until the first fix either restores it from
     * preferences or starts it empty, and while it is null saveLocation drops the fix.
     */
    ArrayList<TrackedLocation> locations;
    /**
     * Counterpart of locations, used while SessionState.isLocationGranted is true and mirrored
     * under tempLocationTrackArraylist; the same null rule applies.
     */
    ArrayList<TrackedLocation> tempLocations;
    String lastPayload = null;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private LinkedList<Map<String, Object>> savedMaps = new LinkedList<>();
    private SharedPreferences sharedPreferences;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Creates a channel with IMPORTANCE_NONE and promotes the service to the foreground under
     * notification id 2.
     */
    private void startForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating a channel with an existing id on later start commands does not change its
        // importance.
        NotificationChannel chan = new NotificationChannel("com.example.simpleapp", "My Background Service", NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        notificationBuilder = new NotificationCompat.Builder(this, "com.example.simpleapp");
        Notification notification = notificationBuilder
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification))
                .setContentTitle("WAC App is running in background").setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        startForeground(2, notification);
    }

    /**
     * Asks for a fix every 15 minutes (900000 ms) but accepts them as often as every 3 minutes
     * (180000 ms), and only after the device has moved at least 100 m. A max wait of 4500000 ms
     * (75 minutes) lets the provider batch up to five 15-minute fixes into one delivery.
     */
    private void setupLocationRequest() {

        locationRequest = new LocationRequest();
        locationRequest.setInterval(15*60*1000);
        locationRequest.setFastestInterval(3*60*1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(4500000L);
        locationRequest.setSmallestDisplacement(100);

        locationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // A batched result may hold several fixes. Only the most recent one is handled, so
                // earlier fixes in the batch are neither checked nor saved.
                handleLocation(locationResult
                        .getLastLocation());
            }
        };
    }

    // Haversine distance in meters.
    public static float distanceMeters(float lat1, float lng1, float lat2, float lng2) {
        // Example: two points 0.001 degrees of latitude apart give a dLat of about 1.745e-5 rad,
        // an a of about 7.6e-11 and a central angle of about 1.745e-5, so the distance is about
        // 1.745e-5 * 6371000, roughly 111 m. The inputs are floats, whose step near 150 degrees is
        // about 1.5e-5 degrees, so results carry a rounding error of about a metre.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // 6371 km is the mean Earth radius and the factor 1000 turns it into metres; the central
        // angle from atan2 times the radius is the arc length.
        return (float) (1000.0 * 6371.0 * 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)));
    }

    private void handleLocation(Location location) {
        // While a sync is required the fix is ignored: nothing is stored, no list is updated and
        // no notification is posted.
        if (AppPreferences.isSyncRequired(this)) {

        } else {
            new StringBuilder().append("Inside LocationChanges").append(location.getLatitude()).append("--").append(location.getLongitude());

            AppPreferences.setNotificationEnabled(this, true);
            // The fix is kept as strings in preferences. The distance checks below read these
            // values back and parse them instead of using the Location directly.
            AppPreferences.commitString(this, PrefKeys.currentLat, String.valueOf(location.getLatitude()));
            AppPreferences.commitString(this, PrefKeys.currentLng, String.valueOf(location.getLongitude()));
            // Before isShiftTrackingStarted is set, fixes are only checked for proximity to every
            // workplace. Afterwards they are checked against the tracked workplace and recorded.
            if (!AppPreferences.isShiftTrackingStarted(this)) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() > 0) {
                    for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                        // A workplace is checked only when notifications are enabled and both
                        // coordinates are present; the enabled flag is set to true a few lines
                        // above on every handled fix.
                        if (AppPreferences.isNotificationEnabled(this) && SessionState.workplaceList.get(i).getAddress() != null && SessionState.workplaceList.get(i).getAddress().getLat() != null && SessionState.workplaceList.get(i).getAddress().getLng() != null) {
                            Float dis = distanceMeters(Float.parseFloat(SessionState.workplaceList.get(i).getAddress().getLat()), Float.parseFloat(SessionState.workplaceList.get(i).getAddress().getLng()), Float.parseFloat(AppPreferences.getStringValue(this, PrefKeys.currentLat)), Float.parseFloat(AppPreferences.getStringValue(this, PrefKeys.currentLng)));
                            new StringBuilder().append("WorkPLace -- dis").append(dis);
                            // Every workplace within 50 m calls startGeofenceNotification, but the
                            // session-active flag it sets lets only the first call post anything.
                            if (dis <= 50) {
                                startGeofenceNotification();
                            }
                        }
                    }
                }
            } else {

                // Without stored coordinates for the tracked workplace, the WAC-out checks are
                // skipped but the fix is still recorded below.
                String workPlaceTrackingLat = AppPreferences.getStringValue(this, PrefKeys.workPlaceTrackingLat);
                String workPlaceTrackingLng = AppPreferences.getStringValue(this, PrefKeys.workPlaceTrackingLng);
                if (workPlaceTrackingLat != null && workPlaceTrackingLng != null && workPlaceTrackingLat.length() > 0 && workPlaceTrackingLng.length() > 0) {
                    Float dis = distanceMeters(Float.parseFloat(workPlaceTrackingLat), Float.parseFloat(workPlaceTrackingLng), Float.parseFloat(AppPreferences.getStringValue(this, PrefKeys.currentLat)), Float.parseFloat(AppPreferences.getStringValue(this, PrefKeys.currentLng)));
                    // Distances between 50 and 150 m change nothing. Only coming back inside 50 m
                    // clears offline mode, which re-arms the WAC-out prompt for the next fix 150 m
                    // or more away. Example: 30 m clears it, 100 m leaves it, and 160 m may
                    // notify.
                    if(dis<50){
                        AppPreferences.setOfflineMode(this,false);
                    }
                    new StringBuilder().append("WorkPLace -- dis").append(dis);
                    if (AppPreferences.isRotaSynced(this)) {
                        // With a synced rota, the WAC-out prompt is limited to the last 30 minutes
                        // (1800000 ms) before the stored end time, which must parse as a long.
                        // Example: with the end 20 minutes away, left is 1200000 ms and a fix 200
                        // m away notifies; with it 60 minutes away nothing is shown. Once the end
                        // has passed, left is negative and the prompt is allowed.
                        long left = Long.valueOf(Long.parseLong(AppPreferences.getStringValue(this, PrefKeys.workPlaceTrackingEndTime))) - System.currentTimeMillis();
                        if (left < 30 * 60 * 1000) {
                            if (dis >= 150) {
                                showWacOutNotification();
                            }
                        }
                    } else if (dis >= 150) {
                        showWacOutNotification();
                    }


                }


                // SessionState.isLocationGranted picks the list the fix goes into: tempLocations
                // (isCurrent true) or locations (isCurrent false).
                if (SessionState.isLocationGranted) {
                    // With the reviewed flag set, the list is restored only while it is still
                    // null, so later fixes reuse the in-memory list. Without the flag, an empty
                    // list is started and the flag is set; the next save then writes this list
                    // over anything stored under the key.
                    if (AppPreferences.isTimesheetReviewed(this)) {
                        // If preferences hold no list here, tempLocations stays null and
                        // saveLocation drops the fix.
                        if (tempLocations == null && AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist) != null) {
                            tempLocations = new ArrayList<>();
                            // Each stored entry is copied field by field into a new
                            // TrackedLocation, and the stored list is read from preferences again
                            // for every field of every entry.
                            for (int i = 0; i < AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist).size(); i++) {
                                TrackedLocation trackedLocation = new TrackedLocation();
                                trackedLocation.setAccuracy(AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist).get(i).getAccuracy());
                                trackedLocation.setLatitude(AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist).get(i).getLatitude());
                                trackedLocation.setLongitude(AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist).get(i).getLongitude());
                                trackedLocation.setTime(AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist).get(i).getTime());
                                trackedLocation.setTimestamp(AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist).get(i).getTimestamp());
                                tempLocations.add(trackedLocation);
                                tempLocations.toString();
                            }
                        }
                    } else {
                        tempLocations = new ArrayList<>();
                        AppPreferences.setTimesheetReviewed(this, true);
                    }

                    saveLocation(location, true);
                } else {
                    // Same restore-or-reset pattern as above, gated by the pending-notifications
                    // flag instead of the reviewed flag.
                    if (AppPreferences.isNotificationsPending(this)) {
                        if (locations == null && AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist) != null) {
                            locations = new ArrayList<>();
                            for (int i = 0; i < AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist).size(); i++) {
                                TrackedLocation trackedLocation = new TrackedLocation();
                                trackedLocation.setAccuracy(AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist).get(i).getAccuracy());
                                trackedLocation.setLatitude(AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist).get(i).getLatitude());
                                trackedLocation.setLongitude(AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist).get(i).getLongitude());
                                trackedLocation.setTime(AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist).get(i).getTime());
                                trackedLocation.setTimestamp(AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist).get(i).getTimestamp());
                                locations.add(trackedLocation);
                            }
                        }
                    } else {
                        locations = new ArrayList<>();
                        AppPreferences.setNotificationsPending(this, true);
                    }

                    saveLocation(location, false);
                }

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    info.isConnectedOrConnecting();
                }


            }
        }
    }

    /**
     * Posts the nearby-workplace prompt with WAC-in and cancel buttons. The session-active flag is
     * set first, so later calls do nothing until that flag is cleared. The notification is built
     * only if shift tracking has not started.
     */
    private void startGeofenceNotification() {
        if (!AppPreferences.isSessionActive(this)) {
            AppPreferences.setSessionActive(this, true);
            if (!AppPreferences.isShiftTrackingStarted(this)) {
                Intent notificationIntent = new Intent(this, DashboardActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // A random id from 1000 to 9998 serves as both the notification id and the request
                // code of the content PendingIntent, so each posted prompt keeps its own content
                // intent.
                int iUniqueId = generateNotificationId();

                // The back stack is the dashboard's declared parents, then notificationIntent,
                // then resultIntent on top. Tapping the body therefore opens a dashboard carrying
                // the isFromNotification and goTo extras.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(DashboardActivity.class);
                stackBuilder.addNextIntent(notificationIntent);


                RemoteViews notificationView = new RemoteViews(this.getPackageName(), R.layout.custom_notification_wac_in);
                notificationView.setTextViewText(R.id.wac_heading_tv, "We see that you are close to work");
                notificationView.setTextViewText(R.id.wac_string_tv, "Are you ready? Tap to WAC in when you start your shift.");


                Intent intent1 = new Intent(this, NotificationReceiver.class);
                intent1.setAction("wac_in");
                // Both buttons use request code 0, but their intents differ by action, so they
                // resolve to separate PendingIntents. Each reaches NotificationReceiver through
                // getService.
                PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
                notificationView.setOnClickPendingIntent(R.id.wac_in_btn, pendingIntent);

                Intent intent2 = new Intent(this, NotificationReceiver.class);
                intent2.setAction("cancel");
                PendingIntent pendingIntent1 = PendingIntent.getService(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
                notificationView.setOnClickPendingIntent(R.id.cancel_btn, pendingIntent1);

                Intent resultIntent = new Intent(this, DashboardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromNotification", true);
                bundle.putString("goTo", "wacIn");
                resultIntent.putExtras(bundle);
                stackBuilder.addNextIntent(resultIntent);


                PendingIntent notificationPendingIntent =
                        stackBuilder.getPendingIntent(iUniqueId, PendingIntent.FLAG_IMMUTABLE);

                // Points at the app's raw notification sound. On API 26 and up the channel's sound
                // settings decide what plays, not this value.
                Uri sound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle("We see that you are close to work");

                // The collapsed view shows the title and text, and the expanded view is the custom
                // layout with the buttons. Auto-cancel removes the notification when its body is
                // tapped.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification))
                        .setContentTitle("We see that you are close to work")
                        .setContentText("Are you ready? Tap to WAC in when you start your shift.")
                        .setCustomBigContentView(notificationView)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(notificationPendingIntent);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                NotificationManager mNotificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // A channel with this id keeps the importance it was first created with, so
                // re-creating it on every prompt changes nothing.
                NotificationChannel channel = new NotificationChannel("com.telbeno.wac.notify",
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(channel);
                mNotificationManager.notify(iUniqueId, builder.build());
            }
        }
    }

    /**
     * Posts the moving-away prompt with break, WAC-out and cancel buttons, but only while shift
     * tracking is started. Offline mode is set before anything is built, so the prompt appears
     * once per move away; handleLocation clears the flag when a fix is within 50 m of the tracked
     * workplace.
     */
    private void showWacOutNotification() {
        if (!AppPreferences.isOfflineMode(this)) {
            AppPreferences.setOfflineMode(this, true);
            if (AppPreferences.isShiftTrackingStarted(this)) {
                Intent notificationIntent = new Intent(this, DashboardActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                int iUniqueId = generateNotificationId();

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(DashboardActivity.class);
                stackBuilder.addNextIntent(notificationIntent);


                RemoteViews notificationView = new RemoteViews(this.getPackageName(), R.layout.custom_notification_advanced_wac_out);
                notificationView.setTextViewText(R.id.wac_heading_tv, "Are you on the move?");
                notificationView.setTextViewText(R.id.wac_string_tv, "We'll make it easy for you...");


                // The three button intents share request code 0 and are kept apart by their
                // actions start_break, wac_out and cancel.
                Intent intent1 = new Intent(this, NotificationReceiver.class);
                intent1.setAction("start_break");
                PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
                notificationView.setOnClickPendingIntent(R.id.end_break_btn, pendingIntent);

                Intent intent2 = new Intent(this, NotificationReceiver.class);
                intent2.setAction("wac_out");
                PendingIntent pendingIntent1 = PendingIntent.getService(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
                notificationView.setOnClickPendingIntent(R.id.wac_out_btn, pendingIntent1);

                Intent intent3 = new Intent(this, NotificationReceiver.class);
                intent3.setAction("cancel");
                PendingIntent pendingIntent2 = PendingIntent.getService(this, 0, intent3, PendingIntent.FLAG_IMMUTABLE);
                notificationView.setOnClickPendingIntent(R.id.cancel_btn, pendingIntent2);


                Intent resultIntent = new Intent(this, DashboardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromNotification", true);
                // Unlike the WAC-in prompt, the body intent here carries goTo startBreak.
                bundle.putString("goTo", "startBreak");
                resultIntent.putExtras(bundle);
                stackBuilder.addNextIntent(resultIntent);


                PendingIntent notificationPendingIntent =
                        stackBuilder.getPendingIntent(iUniqueId, PendingIntent.FLAG_IMMUTABLE);

                Uri sound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle("Are you on the move?");

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notification))
                        .setContentTitle("Are you on the move?")
                        .setContentText("We'll make it easy for you...")
                        .setCustomBigContentView(notificationView)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(notificationPendingIntent);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                NotificationManager mNotificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("com.telbeno.wac.notify",
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(channel);
                mNotificationManager.notify(iUniqueId, builder.build());
            }
        }
    }

    /**
     * Callbacks arrive on the calling thread's looper. onStartCommand runs on the main thread, so
     * handleLocation runs there too. A missing location permission skips only the request; the
     * wake lock below is still taken.
     */
    private void startLocationUpdates() {


        try {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {

            new StringBuilder().append("Lost location permission. Could not request updates. ").append(unlikely);
        }

        PowerManager mgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Partial wake lock with no timeout keeps the CPU on. A lock from an earlier start is
        // released before a new one is taken, and the current one is released in onDestroy.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * nextInt(8999) yields 0 to 8998, so ids fall in 1000 to 9998; a repeated id replaces the
     * earlier notification that had it.
     */
    public int generateNotificationId() {

        Random r = new Random();
        return r.nextInt(9999 - 1000) + 1000;
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Keeps only fixes with accuracy under 300 m: 250 is kept, 300 is dropped. time is wall-clock
     * epoch seconds and timestamp is the same moment as a Firebase Timestamp; neither uses the
     * Location's own fix time. The whole list is written to preferences on each save.
     */
    public void saveLocation(Location location, boolean isCurrent) {
        new StringBuilder().append("location.getAccuracy ").append(location.getAccuracy());
        if (location.getAccuracy() < 300) {
            TrackedLocation trackedLocation = new TrackedLocation();
            trackedLocation.setAccuracy(location.getAccuracy());
            trackedLocation.setLatitude(location.getLatitude());
            trackedLocation.setLongitude(location.getLongitude());
            trackedLocation.setTime(System.currentTimeMillis() / 1000);
            trackedLocation.setTimestamp(new Timestamp(new Date()));
            if (isCurrent) {
                // A null list was never restored or started, so the fix is not recorded.
                if (tempLocations != null) {
                    tempLocations.add(trackedLocation);
                    AppPreferences.saveBreakList(this, PrefKeys.tempLocationTrackArraylist, tempLocations);
                    new StringBuilder().append("shared pref temp elllsss").append(AppPreferences.getBreakList(this, PrefKeys.tempLocationTrackArraylist).size());
                }
            } else {

                if (locations != null) {
                    locations.add(trackedLocation);
                    AppPreferences.saveBreakList(this, PrefKeys.locationTrackArraylist, locations);
                    new StringBuilder().append("shared pref fffff").append(AppPreferences.getBreakList(this, PrefKeys.locationTrackArraylist).size()).append("--").append(new Timestamp(new Date()));
                }
            }


        }
    }

    /**
     * Undoes what startLocationUpdates set up: the wake lock is released and the callback
     * unregistered, so no fixes arrive after the service is gone.
     */
    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(0);
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The old callback must be removed before setupLocationRequest replaces the field.
        // Otherwise a repeated start command would leave the earlier callback registered with no
        // reference left to remove it.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        setupLocationRequest();
        // The service is put in the foreground before location updates and the wake lock start.
        startForegroundNotification();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        sharedPreferences = this.getSharedPreferences(this.getString(R.string.prefs), MODE_PRIVATE);

        startLocationUpdates();

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent. The intent is not read here, so a restart sets
        // everything up the same way.
        return START_STICKY;
    }
}
