/*
 * Onboarding screen that shows whether location permission and notifications are on, lets the user
 * turn them on, and moves on once location is granted. onCreate binds the views, sets analytics
 * defaults and reads whether work details are pending. onResume re-checks the real permission and
 * notification state each time the screen comes back, updating the tick icons, the locationEnabled
 * flag, session state and analytics traits. Tapping Next with location granted logs events and
 * picks the next screen from account status; without it, a warning dialog offers to go to the
 * subscription screen instead.
 */
package com.telbeno.wac.workplace;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.OnboardingSubscriptionNewActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;

import ui.PermissionUtils;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.HashMap;
import java.util.Map;

public class PermissionsActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.enable_location_iv)
    ImageView enableLocationIV;

    @BindView(R.id.enable_location_layout)
    RelativeLayout enableLocationLayout;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.enableNotificationIv)
    ImageView enableNotificationIv;

    @BindView(R.id.rlNotification)
    RelativeLayout rlNotification;
    /**
     * Gate for the Next button; set from the real permission in onResume or by a granted runtime
     * request.
     */
    boolean locationEnabled = false;
    /**
     * Copied from AppPreferences.isSyncInProgress in onCreate and used only to choose
     * WorkDetailsActivity over the dashboard.
     */
    boolean hasWorkDetails = false;

    /**
     * Reassigned each time showWarningDialog inflates its layout.
     */
    Button cancelButton;
    Button okButton;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Only a grant changes anything. A denial leaves the icon and flag as they are, and onResume
     * sets them from the real permission the next time the screen resumes.
     */
    private void onLocationResult (Boolean aBoolean) {
        if (aBoolean) {
            locationEnabled = true;
            enableLocationIV.setImageDrawable(getResources().getDrawable(R.drawable.tick_on));
            AnalyticsManager.instance.setUserFlag("enabled_location", true);

        }
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.enable_location_layout:
            case R.id.enable_location_iv: {
                // Without the permission, this asks for it at runtime; once it is granted, a tap
                // opens this app's system settings page instead, where permissions can be changed.
                if (!PermissionUtils.hasFineLocationPermission(this)) {
                    new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe((result) -> onLocationResult(result));
                } else {



                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The package URI makes the settings screen open on this app rather than on a
                    // general list.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            }
            break;
            // Notifications have no runtime request here, so this row always sends the user to app
            // settings, and onResume picks up the outcome.
            case R.id.rlNotification: {

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
            break;

            case R.id.button_next:
                // Next goes on only with location granted; otherwise showWarningDialog runs and
                // nothing is logged.
                if (locationEnabled) {
                    Bundle bundle = new Bundle();
                    // Both Firebase events carry the ANDROID_ID and the stored user id. The
                    // notification event is logged whenever location is granted, whatever the
                    // notification state.
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    firebaseAnalytics.logEvent("user_permission_location", bundle);
                    Bundle bundle_1 = new Bundle();
                    bundle_1.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle_1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                    firebaseAnalytics.logEvent("user_permission_notification", bundle_1);

                    AnalyticsManager.instance.setUserFlag("enabled_location", true);

                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A13_user_permission_location, null);
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A14_user_permission_notification, null);

                    // Third-party event logging only runs against the production API host
                    if ("https://api.production.example".contains(this.getString(R.string.check_production))) {

                        com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(this);
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        logger.logEvent("A13_user_permission_location", bundle6);

                        com.facebook.appevents.AppEventsLogger logger_2 = com.facebook.appevents.AppEventsLogger.newLogger(this);
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                        logger_2.logEvent("A14_user_permission_notification", bundle7);

                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                        AppsFlyerLib.getInstance()
                                .logEvent(this, "A13_user_permission_location", eventValue);

                        Map<String, Object> eventValue_1 = new HashMap<>();
                        eventValue_1.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                        AppsFlyerLib.getInstance()
                                .logEvent(this, "A14_user_permission_notification", eventValue_1);
                    }

                    // An active account goes to WorkDetailsActivity when hasWorkDetails is set,
                    // and otherwise to the dashboard as the root of a cleared task. An inactive
                    // account goes to subscription onboarding. This screen finishes in every
                    // branch.
                    if (AppUtils.isAccountActive(this)) {
                        if (hasWorkDetails) {
                            startActivity(new Intent(this, WorkDetailsActivity.class));
                            finish();
                        } else {
                            // CLEAR_TASK only takes effect together with NEW_TASK, which is why
                            // both flags are set.
                            startActivity(new Intent(this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        finish();
                    } else {
                        startActivity(new Intent(this, OnboardingSubscriptionNewActivity.class));
                        finish();
                    }


                } else {
                    showWarningDialog();
                }
                break;
        }

    }

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        ButterKnife.bind(this);

        // The analytics singletons get this activity as their context before any flag or trait
        // below is set.
        AnalyticsManager.instance.setContext(this);
        AnalyticsTracker.instance.setContext(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Onboarding Permission", null);

        // Starting values are notifications on and location off. onResume follows onCreate and
        // replaces the location flag and both traits with the real state;
        // enabled_push_notification is not set again.
        AnalyticsManager.instance.setUserFlag("enabled_push_notification", true);
        AnalyticsManager.instance.setUserFlag("enabled_location", false);
        AnalyticsTracker.instance.setBooleanTrait("allow_notifications", true);
        AnalyticsTracker.instance.setBooleanTrait("allow_location_access", false);


        // onResume resets this from the notification check, not from the location permission.
        SessionState.isLocationEnabled = true;
        AppPreferences.setOverlayShown(this, true);
        enableLocationIV.setOnClickListener(this);
        enableLocationLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
        hasWorkDetails = AppPreferences.isSyncInProgress(this);

    }

    /**
     * Runs after onCreate and again on every return, including from the settings page or the
     * permission dialog, so the screen reflects changes made elsewhere.
     */
    @Override protected void onResume () {
        super.onResume();

        if (PermissionUtils.hasFineLocationPermission(this)) {

            enableLocationIV.setImageDrawable(getResources().getDrawable(R.drawable.tick_on));
            locationEnabled = true;
            AnalyticsManager.instance.setUserFlag("enabled_location", true);
            AnalyticsTracker.instance.setBooleanTrait("allow_location_access", true);

        } else {
            enableLocationIV.setEnabled(true);
            enableLocationIV.setImageDrawable(getResources().getDrawable(R.drawable.tick_off));
            locationEnabled = false;
            AnalyticsManager.instance.setUserFlag("enabled_location", false);
            com.tbruyelle.rxpermissions2.RxPermissions permissionRequest = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            AnalyticsTracker.instance.setBooleanTrait("allow_location_access", false);

        }


        // Here the notification result, not the location one, sets SessionState.isLocationEnabled
        // and the overlay preference.
        if (areAllNotificationsEnabled()) {
            enableNotificationIv.setImageDrawable(getResources().getDrawable(R.drawable.tick_on));
            SessionState.isLocationEnabled = true;
            AppPreferences.setOverlayShown(this, true);
            AnalyticsTracker.instance.setBooleanTrait("allow_notifications", true);

        } else {

            enableNotificationIv.setImageDrawable(getResources().getDrawable(R.drawable.tick_off));
            SessionState.isLocationEnabled = false;
            AppPreferences.setOverlayShown(this, false);
            AnalyticsTracker.instance.setBooleanTrait("allow_notifications", false);
        }

    }

    /**
     * Returns false if notifications are off for the whole app or if any single channel is blocked
     * (IMPORTANCE_NONE). With the app-level switch on and no channels, it returns true. For
     * example, one blocked channel out of three gives false.
     */
    public boolean areAllNotificationsEnabled () {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }

        for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }

        return true;
    }

    @Override public void onBackPressed () {
        finish();
    }

    /**
     * Built each time Next is tapped without location. The custom layout's own buttons do the
     * work, and the builder's buttons have no listeners.
     */
    private void showWarningDialog () {
        final androidx.appcompat.app.AlertDialog dialog;

        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_warning_dialog, null);
        okButton = dialogLayout.findViewById(R.id.button_ok);
        cancelButton = dialogLayout.findViewById(R.id.button_cancel);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialogLayout);
        dialog = builder.create();
        // Tapping outside closes the dialog just as Cancel does, leaving the user on this screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });

        // OK skips the location step and goes straight to subscription onboarding, whatever the
        // account status. This bypasses the routing that Next uses.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                startActivity(new Intent(PermissionsActivity.this, OnboardingSubscriptionNewActivity.class));
                finish();
            }
        });
    }
}
