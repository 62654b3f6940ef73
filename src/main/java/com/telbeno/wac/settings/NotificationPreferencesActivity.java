/*
 * Lets the user switch location, background location and notification permissions on or off,
 * copying each choice into preferences and analytics. When the screen is opened from the legal
 * hub, it also hands a dispute back to the caller. onCreate binds the views, wires the three
 * switch listeners, sets the switches from stored preferences, then reads the legal-hub extras.
 * Background location goes through requestBackgroundLocation, startLocationTracking and
 * onRequestPermissionsResult in turn, and request codes 1001 and 1002 tie each request to its
 * result branch. The Next button, the back press and the disable-notifications dialog all end in
 * finishWithDispute, sometimes after a disputeComplete server call.
 */
package com.telbeno.wac.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.geotracking.LocationWorker;
import com.telbeno.wac.model.legalHub.DisputeResponse;
import com.telbeno.wac.model.legalHub.UserPayDispute;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.tracking.GeofenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Acts as its own click listener, so the back and Next buttons share onClick, which dispatches on
 * the view id.
 */
public class NotificationPreferencesActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.switch_button_location)
    SwitchButton locationSwitch;

    @BindView(R.id.switch_button_notifications)
    SwitchButton notificationsSwitch;
    /**
     * Stays null until a grant path reaches addGeofences; it is rebuilt each time geofences are
     * added.
     */
    GeofenceManager locationTracker;
    /**
     * Tracks the location switch. It is set true when the switch is turned on with access
     * available, false when the switch is turned off or the request is denied, and true again in
     * onResume whenever fine location is held.
     */
    boolean locationEnabled = false;
    @BindView(R.id.button_next)
    Button saveButton;
    /**
     * Assigned in onCreate. loadDispute's request and its error dialogs use it, so it must be set
     * before any click can reach them.
     */
    private Context context;
    /**
     * True only when the redirect_from extra equals legal_hub, ignoring case. It turns back press,
     * and turning notifications off, into paths that return the dispute.
     */
    private boolean fromLegalHub = false;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Comes from the myDispute extra in the legal-hub case and is replaced by the server copy
     * after a successful disputeComplete call. If it stays null, finishWithDispute returns a null
     * dispute extra.
     */
    private UserPayDispute dispute;
    private FirebaseAnalytics analytics;
    @BindView(R.id.switch_button_background_location)
    SwitchButton backgroundLocationSwitch;

    @BindView(R.id.enable_background_location_layout)
    RelativeLayout enableBackgroundLocationLayout;

    boolean initialized = false;

    /**
     * Shows a progress dialog, then asks the server to complete the dispute; every callback path
     * dismisses that dialog first. Only a successful reply with success true and a non-null
     * dispute stores the dispute and closes the screen. Success with a null dispute leaves the
     * screen open with no message. Success false shows the body's errors and notice. A missing
     * body, an HTTP error or a network failure shows the generic error.
     */
    private void loadDispute() {
        AppUtils.showProgressDialog(context);
        try {
            // onClick reaches this only when dispute is not null. The request runs asynchronously,
            // and its outcome arrives in the callbacks below.
            ApiClient2.getInstance(context).create(WorkplaceApi.class).disputeComplete(dispute.getId()).enqueue(new Callback<DisputeResponse>() {
                @Override
                public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                if (response.body().getUserPayDispute() != null) {
                                    dispute = response.body().getUserPayDispute();
                                    finishWithDispute();
                                }
                            } else ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                        } else ErrorDialogs.showError(context, null, null);
                    } else ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onFailure(Call<DisputeResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Returns the dispute to the calling screen and closes this one.
     */
    private void finishWithDispute() {
        // status is true on every path through here, including back press and the Yes button of
        // the disable-notifications dialog.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status", true);
        resultIntent.putExtra("myDispute", dispute);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * From Android 10 (Build.VERSION_CODES.Q) background location is a separate permission.
     * Geofences are therefore added only if it is already granted; otherwise request 1002 is sent,
     * and onRequestPermissionsResult adds them on a grant. On older versions, the fine location
     * grant that callers have already confirmed is enough, and geofences are added at once.
     */
    private void startLocationTracking() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationTracker = new GeofenceManager(NotificationPreferencesActivity.this);
                locationTracker.addGeofences();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        1002
                );
            }
        } else {
            locationTracker = new GeofenceManager(NotificationPreferencesActivity.this);
            locationTracker.addGeofences();
        }
    }

    /**
     * Checks if ACCESS_FINE_LOCATION permission is granted.
     * If granted, starts tracking.
     * If not, requests permission.
     */
    private void requestBackgroundLocation() {
        // Called by the background switch listener. Request 1001 comes back to
        // onRequestPermissionsResult, which turns the location switch on and continues into
        // startLocationTracking.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Location permission is granted, safe to start tracking
            startLocationTracking();
        } else {
            // Location permission not granted, request it
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1001
            );
        }
    }

    @Override
    public void onBackPressed() {

        // In the legal-hub case, back press returns the dispute with RESULT_OK instead of the
        // default back handling.
        if (fromLegalHub) {
            finishWithDispute();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the back button and Next register this listener, both in onCreate.
        switch (view.getId()) {
            case R.id.button_next:
                // disputeComplete is called only for a dispute without a current step.
                // Otherwise, or with no dispute, the result is returned unchanged.
                if (dispute != null) {
                    if (dispute.getCurrentStep() == null)
                        loadDispute();
                    else finishWithDispute();
                } else {
                    finishWithDispute();
                }
                break;
            case R.id.back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preferences);
        // Must run after setContentView so the bound fields exist; every field use below depends
        // on it.
        ButterKnife.bind(this);
        actionTv.setText("App permissions");
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        // Next stays hidden unless the legal-hub extras further down make it visible.
        saveButton.setVisibility(View.GONE);
        context = NotificationPreferencesActivity.this;
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Change Permission", null);

        // Logs a screen-shown event with the device's ANDROID_ID and the stored user id. This
        // happens each time the activity is created, including recreation after a configuration
        // change.
        Bundle b = new Bundle();
        b.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        b.putString("user_id", AppPreferences.getStringValue(NotificationPreferencesActivity.this, PrefKeys.userId));
        analytics.logEvent("change_permission_setting_show", b);

        // The analytics singletons receive this activity as context before any switch listener
        // calls setUserFlag or setBooleanTrait on them.
        AnalyticsManager.instance.setContext(this);
        AnalyticsTracker.instance.setContext(this);
        // Turning the switch on marks a subscribed user as location-enabled without a permission
        // prompt; for anyone else, fine location is requested through RxPermissions and the result
        // decides the state. Turning it off clears the home-seen preference and reports location
        // as disabled.
        locationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    new StringBuilder().append("--").append(AppPreferences.isSubscribed(NotificationPreferencesActivity.this));
                    if (AppPreferences.isSubscribed(NotificationPreferencesActivity.this)) {
                        locationSwitch.setChecked(true);
                        locationEnabled = true;
                        AnalyticsManager.instance.setUserFlag("enabled_location", true);
                        AnalyticsTracker.instance.setBooleanTrait("allow_location_access", true);
                    } else {
                        // On a grant, the periodic location work is scheduled, home-seen is set
                        // and the F28 event is tracked. On a denial, the switch is turned back off
                        // to match the missing permission.
                        new RxPermissions(NotificationPreferencesActivity.this)
                                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                                .subscribe(granted -> {
                                    if (granted) {
                                        scheduleLocationWork();
                                        locationSwitch.setChecked(true);
                                        locationEnabled = true;

                                        AnalyticsManager.instance.setUserFlag("enabled_location", true);
                                        AnalyticsTracker.instance.setBooleanTrait("allow_location_access", true);
                                        AppPreferences.setHomeSeen(NotificationPreferencesActivity.this, true);
                                        // Events go to FirebaseAnalytics and AppsFlyer only when
                                        // R.string.check_production occurs in this literal host.
                                        // trackEvent below runs in every build.
                                        if ("https://api.brightline.example".contains(getString(R.string.check_production))) {
                                            FirebaseAnalytics eventLogger = FirebaseAnalytics.getInstance(NotificationPreferencesActivity.this);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("user_id", AppPreferences.getStringValue(NotificationPreferencesActivity.this, PrefKeys.userId));
                                            eventLogger.logEvent("F28_user_profile_permission_location", bundle);
                                            Map<String, Object> eventValues = new HashMap<>();
                                            eventValues.put("user_id", AppPreferences.getStringValue(NotificationPreferencesActivity.this, PrefKeys.userId));
                                            AppsFlyerLib.getInstance().logEvent(NotificationPreferencesActivity.this, "F28_user_profile_permission_location", eventValues);
                                        }
                                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F28_user_profile_permission_location, null);
                                    } else {
                                        AnalyticsManager.instance.setUserFlag("enabled_location", false);
                                        locationSwitch.setChecked(false);
                                        locationEnabled = false;
                                        AnalyticsTracker.instance.setBooleanTrait("allow_location_access", false);
                                    }
                                });

                    }
                } else {
                    AppPreferences.setHomeSeen(NotificationPreferencesActivity.this, false);
                    locationSwitch.setChecked(false);
                    locationEnabled = false;
                    AnalyticsManager.instance.setUserFlag("enabled_location", false);
                    AnalyticsTracker.instance.setBooleanTrait("allow_location_access", false);
                }

            }
        });

        // Turning notifications on stores the overlay-shown preference, reports it and enables
        // Next. Turning them off clears the preference, disables Next and dims it to half alpha,
        // and in the legal-hub case asks for confirmation.
        notificationsSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    new StringBuilder().append("--").append(AppPreferences.isOverlayShown(NotificationPreferencesActivity.this));
                    notificationsSwitch.setChecked(true);
                    AppPreferences.setOverlayShown(NotificationPreferencesActivity.this, true);
                    AnalyticsManager.instance.setUserFlag("allow_notifications", true);
                    AnalyticsTracker.instance.setBooleanTrait("allow_notifications", true);
                    // Uses the same host check as the F28 event in the location listener, here for
                    // F29.
                    if ("https://api.brightline.example".contains(getString(R.string.check_production))) {
                        FirebaseAnalytics eventLogger = FirebaseAnalytics.getInstance(NotificationPreferencesActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", AppPreferences.getStringValue(NotificationPreferencesActivity.this, PrefKeys.userId));
                        eventLogger.logEvent("F29_user_profile_permission_notification", bundle);
                        Map<String, Object> eventValues = new HashMap<>();
                        eventValues.put("user_id", AppPreferences.getStringValue(NotificationPreferencesActivity.this, PrefKeys.userId));
                        AppsFlyerLib.getInstance().logEvent(NotificationPreferencesActivity.this, "F29_user_profile_permission_notification", eventValues);
                    }
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F29_user_profile_permission_notification, null);

                    // Next is usable only while notifications are on; the legal-hub setup below
                    // applies the same rule to the stored preference.
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                } else {
                    notificationsSwitch.setChecked(false);
                    AppPreferences.setOverlayShown(NotificationPreferencesActivity.this, false);
                    AnalyticsManager.instance.setUserFlag("allow_notifications", false);
                    AnalyticsTracker.instance.setBooleanTrait("allow_notifications", false);

                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);

                    if (fromLegalHub) {
                        showDisableNotificationsDialog();
                    }
                }

            }
        });

        // Only the on state does anything here: it starts the fine location request, followed by
        // the background request. Turning the switch off changes nothing in this listener.
        backgroundLocationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    requestBackgroundLocation();
                }
            }
        });


        // Initial switch states come from stored preferences: overlay-shown sets the notifications
        // switch and subscribed sets the location switch, along with the matching analytics
        // values.
        if (AppPreferences.isOverlayShown(NotificationPreferencesActivity.this)) {
            notificationsSwitch.setChecked(true);
            AnalyticsManager.instance.setUserFlag("allow_notifications", true);
            AnalyticsTracker.instance.setBooleanTrait("allow_notifications", true);

        } else {
            notificationsSwitch.setChecked(false);
            AnalyticsManager.instance.setUserFlag("allow_notifications", false);
            AnalyticsTracker.instance.setBooleanTrait("allow_notifications", false);
        }
        if (AppPreferences.isSubscribed(NotificationPreferencesActivity.this)) {
            locationSwitch.setChecked(true);
            AnalyticsManager.instance.setUserFlag("enabled_location", true);
            AnalyticsTracker.instance.setBooleanTrait("allow_location_access", true);
        } else {
            locationSwitch.setChecked(false);
            AnalyticsManager.instance.setUserFlag("enabled_location", false);
            AnalyticsTracker.instance.setBooleanTrait("allow_location_access", false);
        }


        // hasExtra is checked first, so a missing extra does not reach equalsIgnoreCase as null.
        // Any other redirect_from value leaves the screen in plain settings mode with Next hidden.
        if (getIntent().hasExtra("redirect_from") && getIntent().getStringExtra("redirect_from").equalsIgnoreCase("legal_hub")) {
            fromLegalHub = true;
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(getString(R.string.btn_next));
            // The myDispute extra may be absent, leaving dispute null; Next then returns the
            // result with no server call.
            dispute = getIntent().getParcelableExtra("myDispute");
            // Next starts enabled only if notifications are already on. For example, stored
            // overlay-shown false gives a disabled button at alpha 0.5.
            if (AppPreferences.isOverlayShown(NotificationPreferencesActivity.this)) {
                saveButton.setEnabled(true);
                saveButton.setAlpha(1.0f);
            } else {
                saveButton.setEnabled(false);
                saveButton.setAlpha(0.5f);
            }
        }

    }

    /**
     * Asks whether to keep notifications off during the dispute flow. Back press and outside taps
     * cannot close the dialog, so one of its two buttons must be chosen. No turns the switch back
     * on, re-enables Next and restores the preference; Yes returns the dispute to the caller with
     * notifications left off.
     */
    private void showDisableNotificationsDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_popup_dispute, null);

        TextView okButton = dialogView.findViewById(R.id.txtOk);
        TextView noButton = dialogView.findViewById(R.id.txtCancel);
        TextView infoText = dialogView.findViewById(R.id.txtInformationText);

        noButton.setVisibility(View.VISIBLE);
        noButton.setText(getString(R.string.no));
        okButton.setText(getString(R.string.yes));

        infoText.setText("Are you sure you want to disable notifications? We will not be able to fully support you through this process.");

        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationPreferencesActivity.this);

        // The builder's buttons have empty labels and null listeners; the working buttons are the
        // TextViews inside the inflated layout.
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        noButton.setOnClickListener(view -> {
            dialog.dismiss();
            notificationsSwitch.setChecked(true);

            saveButton.setEnabled(true);
            saveButton.setAlpha(1.0f);

            AppPreferences.setOverlayShown(NotificationPreferencesActivity.this, true);
        });

        okButton.setOnClickListener(view -> {
            dialog.dismiss();
            finishWithDispute();
        });
    }

    /**
     * Handles the two request codes this screen sends: 1001 for fine location from
     * requestBackgroundLocation and 1002 for background location from startLocationTracking. An
     * empty grantResults array counts as a denial in both branches.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A fine location grant turns the location switch on and continues to
        // startLocationTracking, which on Android 10 and later may send request 1002 next. A
        // denial resets both location switches.
        if (requestCode == 1001) {
            // Call to request BACKGROUND location after FINE is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationSwitch.setChecked(true);
                startLocationTracking(); // continue with normal geofence flow
            } else {
                locationSwitch.setChecked(false); // reset toggle
                backgroundLocationSwitch.setChecked(false);
            }
        }
        // Callback for ACCESS_BACKGROUND_LOCATION
        if (requestCode == 1002) {
            // Matches the granted branch of startLocationTracking: a new geofence manager is built
            // and geofences are added as soon as background access is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // User granted "Allow all the time"
                backgroundLocationSwitch.setChecked(true);
                locationTracker = new GeofenceManager(this);
                locationTracker.addGeofences();
            } else {
                // User denied "Allow all the time"
                backgroundLocationSwitch.setChecked(false);
                showBackgroundDeniedDialog();
            }
        }
    }

    /**
     * Tells the user that background location was denied. On OK, it opens this app's system
     * details screen, where the permission can be changed. Tapping outside closes the dialog
     * without opening settings.
     */
    private void showBackgroundDeniedDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);

        final TextView okButton = dialogView.findViewById(R.id.txtOk);
        final TextView infoText = dialogView.findViewById(R.id.txtInformationText);
        TextView infoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        infoHeading.setVisibility(View.VISIBLE);
        infoHeading.setText("Background location permission denied");

        infoText.setText("Allow Brightline to use your location 'All the time' from settings.");
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);
        final AlertDialog alert1 = builder1.create();
        alert1.setCanceledOnTouchOutside(true);
        alert1.show();
        okButton.setOnClickListener(view -> {
            alert1.dismiss();
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            this.startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from system settings, so the
        // location switch and home-seen follow the current fine location grant.
        syncLocationPermission();

    }

    /**
     * Syncs Location enabled
     */
    public void syncLocationPermission() {
        // A granted permission turns the switch on and sets home-seen. A missing one only clears
        // home-seen and leaves the switch as it is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationEnabled = true;
            locationSwitch.setChecked(true);
            AppPreferences.setHomeSeen(NotificationPreferencesActivity.this, true);
        } else {
            AppPreferences.setHomeSeen(NotificationPreferencesActivity.this, false);

        }
    }


    /**
     * Enqueues LocationWorker every 15 minutes, WorkManager's minimum periodic interval, under one
     * unique name. REPLACE cancels any existing chain with that name, so each grant restarts the
     * schedule instead of adding a second one.
     */
    private void scheduleLocationWork() {
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(LocationWorker.class, 15, TimeUnit.MINUTES)
                        .addTag("location_work_tag")
                        .build();

        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "location_work_tag",
                ExistingPeriodicWorkPolicy.REPLACE,
                request
        );
    }


}
