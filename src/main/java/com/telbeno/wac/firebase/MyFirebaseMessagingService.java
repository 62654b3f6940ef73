/*
 * Turns Firebase data messages into app notifications and keeps the device's push token
 * registered. onMessageReceived ignores every message unless the overlay preference is set. It
 * hands messages that carry the CIO-Delivery-ID and CIO-Delivery-Token keys but no action_type to
 * CustomerIOFirebaseMessagingService. It dispatches the rest on the action_type data key: a popup
 * type shows StatusPopup in the foreground, an action_link goes to showDeepLinkNotification, shift
 * and subscription types go to showButtonNotification, and the remaining types go to
 * showActionNotification. Each builder refreshes static SessionState fields from AppPreferences,
 * wraps its target screens in a TaskStackBuilder PendingIntent keyed by a random id, and posts
 * through showNotificationOnChannel on one high-importance channel. onNewToken stores the token
 * and uploads it with a Retrofit call.
 */
package com.telbeno.wac.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.SplashScreenActivity;
import com.telbeno.wac.dashboard.AddRecordFromCardActivity;
import com.telbeno.wac.dashboard.ClaimWelcomeGIftActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.settings.SendFeedbackActivity;
import com.telbeno.wac.settings.rota.NewRotaShowActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.PrefKeys;
import app.common.SessionState;
import app.common.StatusPopup;

import app.network.ApiClient;
import app.network.WorkplaceApi;

import app.notification.NotificationHelper;

import io.customer.messagingpush.CustomerIOFirebaseMessagingService;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FirebaseMessagingService calls onMessageReceived and onNewToken on its own worker thread, so the
 * notification building below runs off the main thread. The static SessionState fields written
 * here are shared across the process with whatever screens the notifications later open.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static int notificationCount = 0;
    private String cachedToken = null;

    /**
     * Sends the token and the fixed platform string android through
     * WorkplaceApi.updateUserFcmPlatform. The call is enqueued, so this method returns before the
     * server answers, and any result arrives later in the callbacks below.
     */
    private void sendTokenToServer(String token) {
        // The try covers only building and enqueuing the call, such as a null returned while
        // creating the client or the API. Exceptions thrown later inside onResponse or onFailure
        // run outside this block and are not caught by it.
        try {
            Call<Login> call = ApiClient.getClient(this).create(WorkplaceApi.class).updateUserFcmPlatform(token, "android");
            new StringBuilder().append("-tkn-").append(token);
            call.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    // Only a successful HTTP response gets as far as reading the body. A
                    // non-success status and a network failure both end here with no retry from
                    // this class, so the upload happens again only on the next onNewToken.
                    if (response.isSuccessful()) {
                        String message = new Gson().toJson(response.body());
                        new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                        response.body().getSuccess().booleanValue();
                    }
                }

                // Failures are dropped without a retry. The token saved by saveFcmToken stays in
                // preferences whatever the outcome.
                @Override
                public void onFailure(Call<Login> call, Throwable t) {

                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Creates the channel with the given id at IMPORTANCE_HIGH and then posts the built
     * notification under notify_id. Calling createNotificationChannel with an id that already
     * exists does not add a second channel, so repeating it before every notification leaves one
     * channel. From Android 8 the channel's importance and sound decide how the notification
     * alerts, not the priority and defaults set on the builder. Each caller must pass the same
     * channel id it gave the NotificationCompat.Builder, or the notification targets a channel
     * that this call did not create.
     */
    private void showNotificationOnChannel(int notify_id, String id, NotificationCompat.Builder notificationBuilder, NotificationManager mNotificationManager) {
        // This string is the channel name users see in the system notification settings.
        // Re-creating an existing channel with a different name renames it.
        String name = "Channel human readable title";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mNotificationManager.createNotificationChannel(mChannel);
        // Posting with a notify_id that is still showing replaces that notification instead of
        // adding a second one.
        mNotificationManager.notify(notify_id, notificationBuilder.build());
    }

    /**
     * Shows a notification with action buttons for the given action type.
     * <p><b>Key Usage Details</b></p>
     * wac_in action type
     * <ul>
     * <li><b>Wac_In </b>: This is used to display a notification with <i>WAC in</i>
     * button.</li>
     * </ul>
     * end_break action type
     * <ul>
     * <li><b>end_break </b>: This is used to display a notification with <i>End break</i>
     * button</li>
     * </ul>
     * wac_out action type
     * <ul>
     * <li><b>wac_out </b>: This is used to display a notification with <i>WAC Out</i>
     * button</li>
     * </ul>
     * subscription action type
     * <ul>
     * <li><b>subscription </b>: This is used to display a notification </li>
     * </ul>
     * referral_subscription action type
     * <ul>
     * <li><b>referral_subscription </b>: This is used to display a notification </li>
     * </ul>
     */
    private void showButtonNotification(String title, String message, String action_type, String action_data) {
        new StringBuilder().append("showButtonNotifications ").append(action_data);
        new StringBuilder().append("isTrackingStarted ").append(AppPreferences.isShiftTrackingStarted(MyFirebaseMessagingService.this));
        new StringBuilder().append("isWACBreakStarted ").append(AppPreferences.isBreakStarted(MyFirebaseMessagingService.this));
        // Copies six stored string preferences into static SessionState fields before building
        // anything, so the fields hold the stored values when a screen opened from this
        // notification starts. The same six assignments also appear in showDeepLinkNotification
        // and showActionNotification, and they must be kept in step.
        SessionState.userName = AppPreferences.getStringValue(getApplicationContext(), "secret");
        SessionState.userEmail = AppPreferences.getStringValue(getApplicationContext(), "secret-id");
        SessionState.localeTag = AppPreferences.getStringValue(getApplicationContext(), "HTTP_LOCALE");
        SessionState.zoneId = AppPreferences.getStringValue(getApplicationContext(), "HTTP_TIMEZONE");
        SessionState.countryCode = AppPreferences.getStringValue(getApplicationContext(), "currency_symbol");
        SessionState.shiftStartText = AppPreferences.getStringValue(getApplicationContext(), PrefKeys.userPrefName);
        Intent resultIntent = new Intent(this, DashboardActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // One random id per call serves as both the notification id and the TaskStackBuilder
        // request code. This keeps this notification's content PendingIntent apart from those of
        // notifications posted under other ids.
        int notId = generateNotificationId();
        // Each branch below adds exactly one intent to this stack, the DashboardActivity with its
        // goTo extra, so there is no parent screen under it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyFirebaseMessagingService.this);


        // The whole branch chain sits inside a try with an empty catch. Any exception, for example
        // from a layout or resource lookup, ends the call with nothing posted.
        try {
            // Every type is checked for null and then compared ignoring case. A type that matches
            // no branch posts nothing. wac_in has no state check, unlike end_break and wac_out.
            if (action_type != null && action_type.equalsIgnoreCase("wac_in")) {
                // The title and message are written into the layout's own text views here and also
                // given to the builder below through setContentTitle and setContentText. A change
                // to what is shown must be made in both places.
                RemoteViews collapsedView = new RemoteViews(this.getPackageName(), R.layout.custom_notification_wac_in);
                collapsedView.setTextViewText(R.id.wac_heading_tv, title);
                collapsedView.setTextViewText(R.id.wac_string_tv, message);
                int layout_id = collapsedView.getLayoutId();

                // The button, card and cancel taps each start NotificationReceiver as a service
                // through getService, told apart only by their action string. All three use
                // request code 0, but because the actions differ the intents are not equal, so the
                // three PendingIntents stay separate instead of collapsing into one.
                Intent wacIn = new Intent(this, NotificationReceiver.class);
                wacIn.setAction("wac_in");
                // FLAG_IMMUTABLE means the started service receives the intent exactly as built
                // here, and Android 12 and later require a mutability flag on every PendingIntent.
                PendingIntent wacInPending = PendingIntent.getService(this, 0, wacIn, PendingIntent.FLAG_IMMUTABLE);
                collapsedView.setOnClickPendingIntent(R.id.wac_in_btn, wacInPending);

                Intent wacInclickedIntent = new Intent(this, NotificationReceiver.class);
                wacInclickedIntent.setAction("wac_in_cardclicked");
                PendingIntent cardPending = PendingIntent.getService(this, 0, wacInclickedIntent, PendingIntent.FLAG_IMMUTABLE);
                // A tap on the R.id.layout view sends the wac_in_cardclicked action to the
                // service, separately from the wac_in button action.
                collapsedView.setOnClickPendingIntent(R.id.layout, cardPending);

                Intent cancelIntent = new Intent(this, NotificationReceiver.class);
                cancelIntent.setAction("cancel");
                PendingIntent cancelPending = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
                collapsedView.setOnClickPendingIntent(R.id.cancel_btn, cancelPending);
                // The content intent opens DashboardActivity with isFromNotification set to true
                // and goTo set to a value per type. For example, a wac_in message gives goTo
                // wacIn, end_break gives endBreak and wac_out gives wacOut.
                Intent resultIntent2 = new Intent(this, DashboardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromNotification", true);
                bundle.putString("goTo", "wacIn");
                resultIntent2.putExtras(bundle);
                stackBuilder.addNextIntent(resultIntent2);
                // This call has no FLAG_UPDATE_CURRENT. If a matching PendingIntent with the same
                // request code still exists, Android returns that one with its old extras. The
                // random notId makes such a match unlikely across different notifications.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notId, PendingIntent.FLAG_IMMUTABLE);
                // Builds an android.resource URI for the raw resource named notification in this
                // app's own package.
                Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + getApplicationContext().getPackageName() + "/raw/notification");
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(title);
                // The channel id given here must equal the one passed to showNotificationOnChannel
                // below. setAutoCancel removes the notification once its content intent fires, and
                // setCustomContentView replaces the standard collapsed layout with the RemoteViews
                // built above.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                        .setSmallIcon(R.drawable.splash_logo)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setCustomContentView(collapsedView)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(resultPendingIntent);
                // With DEFAULT_SOUND in the defaults, versions before Android 8 play the system
                // default sound in place of the URI given to setSound. From Android 8 the
                // channel's sound applies instead.
                builder.setDefaults(Notification.DEFAULT_SOUND);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                showNotificationOnChannel(notId, "com.telbeno.wac.notify", builder, mNotificationManager);


            } else if (action_type != null && action_type.equalsIgnoreCase("end_break")) {
                // end_break is posted only while isBreakStarted returns true. With no break
                // running, the method returns without a notification, but onMessageReceived still
                // plays its ringtone afterwards.
                if (AppPreferences.isBreakStarted(MyFirebaseMessagingService.this)) {
                    RemoteViews collapsedView = new RemoteViews(this.getPackageName(), R.layout.custom_notification_end_break);
                    collapsedView.setTextViewText(R.id.wac_heading_tv, title);
                    collapsedView.setTextViewText(R.id.wac_string_tv, message);

                    // This layout wires two actions, end_break and wac_out, plus cancel. Each one
                    // is a separate service start on NotificationReceiver with request code 0,
                    // kept apart by its action string.
                    Intent endBreak = new Intent(this, NotificationReceiver.class);
                    endBreak.setAction("end_break");
                    PendingIntent endBreakPending = PendingIntent.getService(this, 0, endBreak, PendingIntent.FLAG_IMMUTABLE);
                    collapsedView.setOnClickPendingIntent(R.id.end_break_btn, endBreakPending);

                    Intent wacOutIntent = new Intent(this, NotificationReceiver.class);
                    wacOutIntent.setAction("wac_out");
                    PendingIntent wacOutPending = PendingIntent.getService(this, 0, wacOutIntent, PendingIntent.FLAG_IMMUTABLE);
                    collapsedView.setOnClickPendingIntent(R.id.wac_out_btn, wacOutPending);

                    Intent cancelIntent = new Intent(this, NotificationReceiver.class);
                    cancelIntent.setAction("cancel");
                    PendingIntent cancelPending = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
                    collapsedView.setOnClickPendingIntent(R.id.cancel_btn, cancelPending);
                    Intent resultIntent2 = new Intent(this, DashboardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromNotification", true);
                    bundle.putString("goTo", "endBreak");
                    resultIntent2.putExtras(bundle);
                    stackBuilder.addNextIntent(resultIntent2);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notId, PendingIntent.FLAG_IMMUTABLE);
                    Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                            + getApplicationContext().getPackageName() + "/raw/notification");
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle(title);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                            .setSmallIcon(R.drawable.splash_logo)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setCustomContentView(collapsedView)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(resultPendingIntent);
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    showNotificationOnChannel(notId, "com.telbeno.wac.notify", builder, mNotificationManager);

                }


            } else if (action_type != null && action_type.equalsIgnoreCase("wac_out")) {
                // wac_out is posted only when isShiftTrackingStarted returns true; otherwise nothing is
                // shown for this type.
                if (AppPreferences.isShiftTrackingStarted(MyFirebaseMessagingService.this)) {
                    // The wac_out layout wires only the wac_out button and cancel. Its wac_out
                    // PendingIntent equals the one built in the end_break branch, because the
                    // intent, class and request code are the same.
                    RemoteViews collapsedView = new RemoteViews(this.getPackageName(), R.layout.custom_notification_wac_out);
                    collapsedView.setTextViewText(R.id.wac_heading_tv, title);
                    collapsedView.setTextViewText(R.id.wac_string_tv, message);

                    Intent wacOutIntent = new Intent(this, NotificationReceiver.class);
                    wacOutIntent.setAction("wac_out");
                    PendingIntent wacOutPending = PendingIntent.getService(this, 0, wacOutIntent, PendingIntent.FLAG_IMMUTABLE);
                    collapsedView.setOnClickPendingIntent(R.id.wac_out_btn, wacOutPending);

                    Intent cancelIntent = new Intent(this, NotificationReceiver.class);
                    cancelIntent.setAction("cancel");
                    PendingIntent cancelPending = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
                    collapsedView.setOnClickPendingIntent(R.id.cancel_btn, cancelPending);
                    Intent resultIntent2 = new Intent(this, DashboardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromNotification", true);
                    bundle.putString("goTo", "wacOut");
                    resultIntent2.putExtras(bundle);
                    stackBuilder.addNextIntent(resultIntent2);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notId, PendingIntent.FLAG_IMMUTABLE);
                    Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                            + getApplicationContext().getPackageName() + "/raw/notification");
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle(title);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                            .setSmallIcon(R.drawable.splash_logo)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setCustomContentView(collapsedView)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(resultPendingIntent);
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    showNotificationOnChannel(notId, "com.telbeno.wac.notify", builder, mNotificationManager);
                }


            } else if (action_type != null && action_type.equalsIgnoreCase("subscription")) {
                // subscription and referral_subscription share this layout and both bind their
                // single PendingIntent to R.id.subscription_layout. Only the action string and the
                // goTo value tell them apart, and neither checks shift or break state.
                RemoteViews collapsedView = new RemoteViews(this.getPackageName(), R.layout.wac_in_notification_layout);
                collapsedView.setTextViewText(R.id.wac_heading_tv, title);
                collapsedView.setTextViewText(R.id.wac_string_tv, message);

                Intent subscription = new Intent(this, NotificationReceiver.class);
                subscription.setAction("subscription");
                PendingIntent subscriptionPending = PendingIntent.getService(this, 0, subscription, PendingIntent.FLAG_IMMUTABLE);
                collapsedView.setOnClickPendingIntent(R.id.subscription_layout, subscriptionPending);
                Intent resultIntent2 = new Intent(this, DashboardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromNotification", true);
                bundle.putString("goTo", "subscription");
                resultIntent2.putExtras(bundle);
                stackBuilder.addNextIntent(resultIntent2);

                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notId, PendingIntent.FLAG_IMMUTABLE);
                Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + getApplicationContext().getPackageName() + "/raw/notification");
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(title);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                        .setSmallIcon(R.drawable.splash_logo)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setCustomContentView(collapsedView)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(resultPendingIntent);
                builder.setDefaults(Notification.DEFAULT_SOUND);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                showNotificationOnChannel(notId, "com.telbeno.wac.notify", builder, mNotificationManager);
            } else if (action_type != null && action_type.equalsIgnoreCase("referral_subscription")) {
                RemoteViews collapsedView = new RemoteViews(this.getPackageName(), R.layout.wac_in_notification_layout);
                collapsedView.setTextViewText(R.id.wac_heading_tv, title);
                collapsedView.setTextViewText(R.id.wac_string_tv, message);

                Intent referral_subscription = new Intent(this, NotificationReceiver.class);
                referral_subscription.setAction("referral_subscription");
                PendingIntent referralPending = PendingIntent.getService(this, 0, referral_subscription, PendingIntent.FLAG_IMMUTABLE);
                collapsedView.setOnClickPendingIntent(R.id.subscription_layout, referralPending);
                Intent resultIntent2 = new Intent(this, DashboardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromNotification", true);
                // goTo here is the raw type name referral_subscription, whereas the shift branches
                // use camel-case values such as wacIn.
                bundle.putString("goTo", "referral_subscription");
                resultIntent2.putExtras(bundle);
                stackBuilder.addNextIntent(resultIntent2);

                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notId, PendingIntent.FLAG_IMMUTABLE);
                Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + getApplicationContext().getPackageName() + "/raw/notification");
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(title);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                        .setSmallIcon(R.drawable.splash_logo)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setCustomContentView(collapsedView)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(resultPendingIntent);
                builder.setDefaults(Notification.DEFAULT_SOUND);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                showNotificationOnChannel(notId, "com.telbeno.wac.notify", builder, mNotificationManager);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Posts a plain notification whose tap opens SplashScreenActivity with the action_link value
     * in the deeplink extra. The link string is passed on unchanged and is not interpreted here.
     * For the popup type, the method also stores the action_data payload before posting.
     */
    private void showDeepLinkNotification(String title, String message, String deep_link, String action_type, Map<String, String> dataPayload) {
        // Same SessionState refresh as in showButtonNotification.
        SessionState.userName = AppPreferences.getStringValue(getApplicationContext(), "secret");
        SessionState.userEmail = AppPreferences.getStringValue(getApplicationContext(), "secret-id");
        SessionState.localeTag = AppPreferences.getStringValue(getApplicationContext(), "HTTP_LOCALE");
        SessionState.zoneId = AppPreferences.getStringValue(getApplicationContext(), "HTTP_TIMEZONE");
        SessionState.countryCode = AppPreferences.getStringValue(getApplicationContext(), "currency_symbol");
        SessionState.shiftStartText = AppPreferences.getStringValue(getApplicationContext(), PrefKeys.userPrefName);

        // For popup, action_data is parsed as a JSON object into a HashMap of String to Object.
        // Gson returns JSON numbers as Double and nested objects as maps, so a payload such as
        // {"count":3} stores the value 3.0 under count. Input that is not valid JSON throws here,
        // and the catch in onMessageReceived absorbs it, so no notification is posted.
        if (action_type != null && action_type.equalsIgnoreCase("popup")) {
            HashMap<String, Object> map = new Gson().fromJson(dataPayload.get("action_data"), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            AppPreferences.setBulkImportPopupShown(getApplicationContext(), true);

            AppPreferences.saveBulkImportData(getApplicationContext(), map);
        }
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra("deeplink", deep_link);
        // NEW_TASK together with CLEAR_TASK makes the splash screen start a fresh task that
        // replaces any activities the app already had open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyFirebaseMessagingService.this);
        stackBuilder.addNextIntent(intent);
        int notId = generateNotificationId();
        // Like the button notifications, the random notId is also the request code, which keeps
        // each notification's deeplink extra separate.
        PendingIntent resultPendingIntent1 = stackBuilder.getPendingIntent(notId, PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + getApplicationContext().getPackageName() + "/raw/notification");
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(title);
        // Unlike the button notifications, this one has no custom view and uses BigTextStyle, so a
        // long message can be read in full when the notification is expanded.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                .setSmallIcon(R.drawable.splash_logo)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(resultPendingIntent1);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        showNotificationOnChannel(notId, "com.telbeno.wac.notify", builder, mNotificationManager);
    }

    /**
     * Maps action_type to a target activity, in some cases placed above a DashboardActivity
     * parent, and posts a plain BigTextStyle notification whose tap launches that stack. The types
     * that carry action_data, namely add_record, missing_shift and add_rota, parse it as a flat
     * JSON object of strings and copy workplace_id into SessionState.activeWorkplaceId.
     */
    private void showActionNotification(String title, String message, String action_type, Map<String, String> dataPayload) {

        // Same SessionState refresh as in the other two builders.
        SessionState.userName = AppPreferences.getStringValue(getApplicationContext(), "secret");
        SessionState.userEmail = AppPreferences.getStringValue(getApplicationContext(), "secret-id");
        SessionState.localeTag = AppPreferences.getStringValue(getApplicationContext(), "HTTP_LOCALE");
        SessionState.zoneId = AppPreferences.getStringValue(getApplicationContext(), "HTTP_TIMEZONE");
        SessionState.countryCode = AppPreferences.getStringValue(getApplicationContext(), "currency_symbol");
        SessionState.shiftStartText = AppPreferences.getStringValue(getApplicationContext(), PrefKeys.userPrefName);

        // mainIntent is the dashboard parent placed under the target for workplace_add,
        // claim_gift, review, feedback, add_record and add_rota, so Back from the target lands on
        // the dashboard. The other types put only their own intent on the stack.
        Intent mainIntent = new Intent(this, DashboardActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Each branch below assigns mIntent once. The final addNextIntent then places it above any
        // parent added in that branch.
        Intent mIntent = null;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyFirebaseMessagingService.this);

        // welcome opens the dashboard alone, with no extras and no parent.
        if (action_type != null && action_type.equalsIgnoreCase("welcome")) {
            mIntent = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
        } else if (action_type != null && action_type.equalsIgnoreCase("workplace_add")) {
            mIntent = new Intent(MyFirebaseMessagingService.this, WorkPlaceStepOneActivity.class);
            stackBuilder.addNextIntent(mainIntent);
        } else if (action_type != null && action_type.equalsIgnoreCase("claim_gift")) {

            mIntent = new Intent(MyFirebaseMessagingService.this, ClaimWelcomeGIftActivity.class);
            stackBuilder.addNextIntent(mainIntent);
        } else if (action_type != null && action_type.equalsIgnoreCase("review")) {
            // Here the parent is added before mIntent is created. The order of addNextIntent
            // calls, not the order in which the intents are built, decides the stack, so the
            // result matches the other branches that have a parent.
            stackBuilder.addNextIntent(mainIntent);
            mIntent = new Intent(MyFirebaseMessagingService.this, InAppBrowserActivity.class);
            // InAppBrowserActivity receives a fixed store listing address in the url extra and
            // Review as its heading. No field of the message payload is used here.
            mIntent.putExtra("url", " https://play.google.com/store/apps/details?id=com.telbeno.wac");
            mIntent.putExtra("heading", "Review");
        } else if (action_type != null && action_type.equalsIgnoreCase("feedback")) {

            mIntent = new Intent(MyFirebaseMessagingService.this, SendFeedbackActivity.class);
            stackBuilder.addNextIntent(mainIntent);
        } else if (action_type != null && action_type.equalsIgnoreCase("subscription_extention")) {
            // The static isNewRecord flag is set when the message arrives, not when it is tapped,
            // so it stays set for the whole process even if the notification is dismissed.
            SessionState.isNewRecord = true;
            mIntent = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);

        } else if (action_type != null && action_type.equalsIgnoreCase("referral_subscription")) {
            // This branch is reached only by casings other than exact lowercase, because
            // onMessageReceived sends exact referral_subscription to showButtonNotification with
            // equals. For example, Referral_Subscription arrives here, sets the process-wide
            // isOvertimeEnabled flag at once, and opens the dashboard alone.
            SessionState.isOvertimeEnabled = true;
            mIntent = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
        } else if (action_type != null && action_type.equalsIgnoreCase("general")) {


            mIntent = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
        } else if (action_type != null && action_type.equalsIgnoreCase("add_record")) {
            // action_data must be a JSON object. The keys read are workplace_id, workplace_name,
            // rotum_id, start_time and end_time, and a missing key gives a null extra. Note that
            // workplace_name is passed on under the extra name work_place_name. For example,
            // {"workplace_id":"12","workplace_name":"Cafe"} opens AddRecordFromCardActivity with
            // workplace_id 12 and work_place_name Cafe above the dashboard.
            Map<String, String> map = new Gson().fromJson(dataPayload.get("action_data"), new TypeToken<HashMap<String, String>>() {
            }.getType());
            // activeWorkplaceId receives the workplace_id value, as in missing_shift and add_rota.
            SessionState.activeWorkplaceId = map.get("workplace_id");
            mIntent = new Intent(MyFirebaseMessagingService.this, AddRecordFromCardActivity.class)
                    .putExtra("workplace_id", map.get("workplace_id"))
                    .putExtra("work_place_name", map.get("workplace_name"))
                    .putExtra("rotum_id", map.get("rotum_id"))
                    .putExtra("start_time", map.get("start_time"))
                    .putExtra("end_time", map.get("end_time"));
            stackBuilder.addNextIntent(mainIntent);
        } else if (action_type != null && action_type.equalsIgnoreCase("missing_shift")) {
            Map<String, String> map = new Gson().fromJson(dataPayload.get("action_data"), new TypeToken<HashMap<String, String>>() {
            }.getType());
            // missing_shift sets shouldOpenRecords and activeWorkplaceId when the message arrives,
            // then opens only the dashboard. It reads no field of action_data other than
            // workplace_id.
            SessionState.shouldOpenRecords = true;
            SessionState.activeWorkplaceId = map.get("workplace_id");
            mIntent = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
            // The dashboard is the only stack entry here, and these flags start it in a cleared
            // task.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (action_type != null && action_type.equalsIgnoreCase("add_rota")) {
            // add_rota reads workplace_id, workplace_name, hourly_pay and week_start_day, and
            // passes workplace_name on under the extra name name. For example,
            // {"workplace_id":"7","workplace_name":"Shop","hourly_pay":"11.5","week_start_day":"Monday"}
            // opens NewRotaShowActivity with those four values above the dashboard.
            Map<String, String> map = new Gson().fromJson(dataPayload.get("action_data"), new TypeToken<HashMap<String, String>>() {
            }.getType());
            SessionState.activeWorkplaceId = map.get("workplace_id");
            mIntent = new Intent(MyFirebaseMessagingService.this, NewRotaShowActivity.class)
                    .putExtra("workplace_id", map.get("workplace_id"))
                    .putExtra("name", map.get("workplace_name"))
                    .putExtra("hourly_pay", map.get("hourly_pay"))
                    .putExtra("week_start_day", map.get("week_start_day"));
            stackBuilder.addNextIntent(mainIntent);
        } else if (action_type != null && action_type.equalsIgnoreCase("home")) {


            mIntent = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (action_type != null && action_type.equalsIgnoreCase("generic")) {


            // generic opens LoginActivity if isTermsAccepted returns false, and the dashboard if
            // it returns true, each alone in a cleared task. The check runs when the message
            // arrives, so the screen is fixed in the PendingIntent even if the terms are accepted
            // before the tap.
            if (!AppPreferences.isTermsAccepted(MyFirebaseMessagingService.this)) {

                mIntent = new Intent(MyFirebaseMessagingService.this, LoginActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else {
                mIntent = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        // The target goes last, so it is the activity shown on tap, with any parent added above
        // sitting beneath it.
        stackBuilder.addNextIntent(mIntent);

        // As in the other builders, the random id is both the notification id and the request code
        // for the content PendingIntent.
        int notId = generateNotificationId();
        PendingIntent resultPendingIntent1 = stackBuilder.getPendingIntent(notId, PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + getApplicationContext().getPackageName() + "/raw/notification");

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(title);

        // Plain notification: no custom view, BigTextStyle for the full message, and auto-cancel
        // on tap. The channel id must match the one passed to showNotificationOnChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.telbeno.wac.notify")
                .setSmallIcon(R.drawable.splash_logo)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(resultPendingIntent1);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        showNotificationOnChannel(notId, "com.telbeno.wac.notify", builder, mNotificationManager);
    }


    /**
     * Returns Random number to display notifications
     */
    public int generateNotificationId() {
        // Random.nextInt(8999) returns 0 to 8998, so the ids range from 1000 to 9998. A draw of 0
        // gives 1000, and a draw of 8998 gives 9998. Each call draws independently, so two
        // notifications can receive the same id, and the later one then replaces the earlier.
        Random r = new Random();
        return (r.nextInt(8999) + 1000);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every message is dropped unless isOverlayShown returns true. This check comes before the
        // CIO check, so while the flag is false even CIO-tagged messages are ignored.
        if (!AppPreferences.isOverlayShown(getApplicationContext())) {
            return;
        }
        new StringBuilder().append(remoteMessage.getFrom()).append(" ").append(remoteMessage.getMessageId()).append(" ").append(remoteMessage.getMessageId());

        // A message that has both CIO-Delivery-ID and CIO-Delivery-Token and no action_type is
        // passed to a new CustomerIOFirebaseMessagingService instance and handled only there. If
        // action_type is also present, the app's own handling below takes over instead.
        if (remoteMessage.getData().containsKey("CIO-Delivery-ID") && remoteMessage.getData().containsKey("CIO-Delivery-Token") && !remoteMessage.getData().containsKey("action_type")) {
            CustomerIOFirebaseMessagingService customerIOFirebaseMessagingService = new CustomerIOFirebaseMessagingService();
            customerIOFirebaseMessagingService.onMessageReceived(remoteMessage);
            return;
        }
        // The two paths differ. In the foreground, the popup type shows StatusPopup with the raw
        // data map instead of a notification, and the pushNotification broadcast goes out only for
        // other types that have action_type. In the background, the broadcast goes out for every
        // message that gets this far, with or without action_type.
        boolean tMailFg = NotificationHelper.isAppInForeground(getApplicationContext());
        if (tMailFg) {
            if (remoteMessage.getData().containsKey("action_type")) {
                // StatusPopup.showStatusPopup receives the whole data map. No notification,
                // broadcast or ringtone follows for this type in the foreground.
                if (remoteMessage.getData().get("action_type").equalsIgnoreCase("popup")) {
                    StatusPopup.showStatusPopup(remoteMessage.getData());
                } else {
                    // A local broadcast with the action pushNotification and the message extra
                    // push. It reaches only receivers registered with LocalBroadcastManager inside
                    // this process.
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("message", "push");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    try {
                        // A non-empty action_link sends any type, including the button types, to
                        // showDeepLinkNotification. Only when there is no link does the type
                        // choose the builder. For example, wac_in with an action_link gives a
                        // plain deep-link notification with no button layout.
                        if (!TextUtils.isEmpty(remoteMessage.getData().get("action_link"))) {
                            showDeepLinkNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_link"), remoteMessage.getData().get("action_type"), remoteMessage.getData());

                        } else {

                            // wac_in, end_break, wac_out and subscription match ignoring case.
                            // referral_subscription matches only in exact lowercase through
                            // equals, so other casings fall through to showActionNotification.
                            // mp_message posts nothing.
                            if (remoteMessage.getData().get("action_type").equalsIgnoreCase("wac_in")) {
                                showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                            } else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("end_break")) {
                                showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                            } else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("wac_out")) {
                                showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                            } else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("subscription")) {
                                showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                            } else if (remoteMessage.getData().get("action_type").equals("referral_subscription")) {
                                showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                            }else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("mp_message")) {
                                // This branch only reads the value and builds no notification, but
                                // the ringtone after the try still plays.
                                remoteMessage.getData().get("action_type");

                            } else {
                                // Every remaining type, including ones no builder recognises, goes
                                // to showActionNotification.
                                showActionNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the builders is absorbed here, for example
                        // action_data that is not valid JSON. That message ends without a
                        // notification, and execution continues to the ringtone.
                        if (remoteMessage.getData().containsKey("mp_message")) {
                            remoteMessage.toIntent().putExtra("mp_icnm", R.drawable.ic_notification_mp);
                        }
                    }
                    // playDefaultRingtone runs after every foreground message that is not a popup
                    // and has action_type, whether or not a notification was posted, and in
                    // addition to the notification's own sound.
                    new NotificationHelper(getApplicationContext()).playDefaultRingtone();
                }
            }
            new StringBuilder().append("From: if ").append(remoteMessage.getFrom());
        } else {
            // In the background the broadcast is sent before action_type is checked, so listeners
            // hear about messages that post nothing.
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", "push");
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            // Without action_type, a background message goes no further than the broadcast: no
            // notification and no ringtone.
            if (remoteMessage.getData().containsKey("action_type")) {
                try {
                    // Same dispatch as the foreground path, and a change to one must be mirrored
                    // in the other. Here a popup with an action_link reaches
                    // showDeepLinkNotification and saves its bulk-import data. In the foreground,
                    // a popup always stops at StatusPopup, so that saving happens only here.
                    if (!TextUtils.isEmpty(remoteMessage.getData().get("action_link"))) {
                        showDeepLinkNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_link"), remoteMessage.getData().get("action_type"), remoteMessage.getData());
                    } else {

                        if (remoteMessage.getData().get("action_type").equalsIgnoreCase("wac_in")) {
                            showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                        } else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("end_break")) {
                            showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                        } else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("wac_out")) {
                            showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                        } else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("subscription")) {
                            showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                        } else if (remoteMessage.getData().get("action_type").equals("referral_subscription")) {
                            showButtonNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData().get("action_data"));
                        }else if (remoteMessage.getData().get("action_type").equalsIgnoreCase("mp_message")) {
                            remoteMessage.getData().get("action_type");

                        }   else {
                            showActionNotification(remoteMessage.getData().get("notification_heading"), remoteMessage.getData().get("notification_string"), remoteMessage.getData().get("action_type"), remoteMessage.getData());
                        }
                    }
                } catch (Exception e) {
                    // Same handling of exceptions as in the foreground path: the builders' failure
                    // is absorbed and the ringtone still plays.
                    if (remoteMessage.getData().containsKey("mp_message")) {
                        remoteMessage.toIntent().putExtra("mp_icnm", R.drawable.ic_notification_mp);
                    }
                }
                // Plays after every background message that has action_type, even when no
                // notification was posted.
                new NotificationHelper(getApplicationContext()).playDefaultRingtone();
                new StringBuilder().append("From: else ").append(remoteMessage.getFrom());
            }
        }
    }


    @Override
    public void onNewToken(String s) {
        // The new token is passed on in this order: the superclass, a fresh
        // CustomerIOFirebaseMessagingService, local preferences, then the server. Saving before
        // the upload keeps the token in preferences even when the upload fails.
        super.onNewToken(s);
        new CustomerIOFirebaseMessagingService().onNewToken(s);
        saveFcmToken(s);
        sendTokenToServer(s);
        new StringBuilder().append("refreshedToken").append(s);
    }

    private void saveFcmToken(String token) {
        // The token is stored under PrefKeys.fireBaseToken, and each new token overwrites the
        // previous one.
        AppPreferences.commitString(getApplicationContext(), PrefKeys.fireBaseToken, token);
    }

}
