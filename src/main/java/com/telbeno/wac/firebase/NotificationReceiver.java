/*
 * Turns taps on notification actions into dashboard navigation. Each intent's action string picks
 * a branch. Every branch except "cancel" posts a runnable to the main thread that does three
 * things: it starts DashboardActivity in a new task with isFromNotification set, a goTo value and
 * usually a matching *Clicked flag, and it then clears all of the app's notifications. The goTo
 * values are: wac_in to wacIn, wac_out to wacOut, start_break to startBreak, end_break to
 * endBreak, wac_in_cardclicked to wacIncard, and each subscription action to its own name. The
 * "cancel" action only removes notifications, either one by id or all of them.
 */
package com.telbeno.wac.firebase;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telbeno.wac.dashboard.DashboardActivity;

import app.common.SessionState;

/**
 * Intents are handled one at a time on the IntentService worker thread, so onHandleIntent does no
 * UI work itself and hands it to the main looper.
 */
public class NotificationReceiver extends IntentService {

    public NotificationReceiver() {
        // The string passed to the superclass names the worker thread; it is not matched against
        // any action.
        super("notificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent receivedIntent) {
        // An action with no case here reaches default and is ignored, so a new action needs its
        // own case.
        switch (receivedIntent.getAction()) {
            case "wac_in":
                // A Handler on the main looper moves the activity launch and the notification
                // cancel off the worker thread; the runnable runs after onHandleIntent returns,
                // not inside it.
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = "isTodayShiftStarted" + SessionState.isOfflineMode;
                        status = "isWACInClickedFromNotifcation" + SessionState.pendingWacIn;
                        Intent startIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context rather than from an activity; without it startActivity
                        // throws.
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The dashboard is routed by these extras, so goTo and the wacInClicked
                        // key must match what it reads; renaming either here alone breaks the
                        // routing.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromNotification", true);
                        bundle.putString("goTo", "wacIn");
                        bundle.putBoolean("wacInClicked", true);
                        startIntent.putExtras(bundle);
                        startActivity(startIntent);
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        // cancelAll removes every notification this app has posted, not just the
                        // one that was tapped.
                        manager.cancelAll();
                    }
                });
                break;
            // Same steps as wac_in, but routes to wacOut and sets wacOutClicked instead.
            case "wac_out":
                Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent startIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromNotification", true);
                        bundle.putString("goTo", "wacOut");
                        bundle.putBoolean("wacOutClicked", true);

                        startIntent.putExtras(bundle);
                        startActivity(startIntent);
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                });
                break;
            // The break actions follow the same pattern, with goTo startBreak or endBreak and
            // their own clicked flag.
            case "start_break":
                Handler handler3 = new Handler(Looper.getMainLooper());
                handler3.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent startIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromNotification", true);
                        bundle.putString("goTo", "startBreak");
                        bundle.putBoolean("startBreakClicked", true);
                        startIntent.putExtras(bundle);
                        startActivity(startIntent);
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                });
                break;
            case "end_break":
                Handler handler4 = new Handler(Looper.getMainLooper());
                handler4.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent startIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromNotification", true);
                        bundle.putString("goTo", "endBreak");
                        bundle.putBoolean("endBreakClicked", true);
                        startIntent.putExtras(bundle);
                        startActivity(startIntent);
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                });
                break;
            // The card-tap variant sends only isFromNotification and goTo wacIncard; it is the
            // only navigation branch that sets no clicked flag.
            case "wac_in_cardclicked":
                Handler handler5 = new Handler(Looper.getMainLooper());
                handler5.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = "isTodayShiftStarted" + SessionState.isOfflineMode;
                        status = "isWACInClickedFromNotifcation" + SessionState.pendingWacIn;
                        Intent startIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromNotification", true);
                        bundle.putString("goTo", "wacIncard");
                        startIntent.putExtras(bundle);
                        startActivity(startIntent);
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                });
                break;
            // Both subscription actions route to a goTo value equal to their action name and set
            // their own clicked flag.
            case "referral_subscription":
                Handler handler6 = new Handler(Looper.getMainLooper());
                handler6.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent startIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromNotification", true);
                        bundle.putString("goTo", "referral_subscription");
                        bundle.putBoolean("referralSubscriptionClicked", true);
                        startIntent.putExtras(bundle);
                        startActivity(startIntent);
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                });
                break;
            case "subscription":
                Handler handler7 = new Handler(Looper.getMainLooper());
                handler7.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent startIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromNotification", true);
                        bundle.putString("goTo", "subscription");
                        bundle.putBoolean("subscriptionClicked", true);
                        startIntent.putExtras(bundle);
                        startActivity(startIntent);
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                });
                break;
            // This branch opens nothing; it only dismisses notifications.
            case "cancel":
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager manager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        // hasExtra checks the key only. If notificationId holds a non-int value,
                        // Bundle.getInt returns 0, so notification 0 is cancelled rather than all
                        // of them.
                        if (receivedIntent.hasExtra("notificationId"))
                            manager.cancel(receivedIntent.getExtras()
                                    .getInt("notificationId"));
                        else
                            manager.cancelAll();
                    }
                });
                break;
            default:
                break;
        }
    }
}
