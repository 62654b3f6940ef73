/*
 * Shows an onboarding screen for workplace details and logs analytics for it. onCreate sets the
 * layout and status bar color, binds views through ButterKnife, logs a screen event with the
 * device ID and stored user ID, and routes clicks on three views to onClick. onClick either goes
 * back, opens StepOneActivity, or records that the workplace step was skipped and opens
 * DashboardActivity as a fresh task. Closing the app takes two back presses within two seconds.
 */
package com.telbeno.wac.workplace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;

import app.common.AppPreferences;
import app.common.PrefKeys;

import java.util.HashMap;
import java.util.Map;

public class WorkDetailsActivity extends WacBaseActivity implements  View.OnClickListener{


    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.i_dont_workplace_tv)
    TextView idontWorkPlaceTv;
    private FirebaseAnalytics analytics;


    /**
     * Set by the first back press and reset two seconds later by a posted Runnable; while it is
     * true, the next back press closes the app.
     */
    boolean exitPending = false;
    @Override
    public void onBackPressed() {

        // On a second press inside the window, finishAffinity finishes this activity and those
        // below it with the same affinity before the default back handling runs.
        if (exitPending) {
            this.finishAffinity();
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.hint_back_press_close), Toast.LENGTH_SHORT).show();

            // A Handler built without a looper uses the current thread's looper, here the main
            // thread, so the reset runs on the UI thread after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }

    }





    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // Uses the same double-press exit as the system back key.
            case R.id.back_button:

                onBackPressed();

                break;

            case R.id.button_next:


                Intent intent = new Intent(this,StepOneActivity.class);
                startActivity(intent);
                break;

            // On the skip path, logs the skip to Firebase with the device and user IDs, marks that
            // no workplace was added during onboarding, and tracks A15 with no properties.
            case R.id.i_dont_workplace_tv:


                Bundle bundleDni = new Bundle();
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                bundleDni.putString("device_id", android_id);
                bundleDni.putString("user_id",  AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("ob_workplace_add_later_clicked",bundleDni);
                AnalyticsManager.instance.setUserFlag("workplace_added_during_onboarding", false);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A15_user_work_place_details,
                        null);


                // Extra trackers only when the base URL matches the production marker
                if ("https://api.production-host.example".contains(getString(R.string.check_production))) {
                    // Runs only when the check_production string resource occurs inside the URL
                    // literal; it then sends A15 again to Firebase and to AppsFlyer, each with the
                    // user ID.
                    FirebaseAnalytics event_logger = FirebaseAnalytics.getInstance(this);
                    Bundle bundleCL = new Bundle();
                    bundleCL.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    event_logger.logEvent("A15_user_work_place_details", bundleCL);


                    //AppsFlyer Analytics
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    AppsFlyerLib.getInstance().logEvent(this, "A15_user_work_place_details", eventValue);

                }

                // CLEAR_TASK with NEW_TASK empties the current task before the dashboard starts,
                // so pressing back there cannot return to onboarding.
                Intent dashboardIntent = new Intent(this, DashboardActivity.class);
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(dashboardIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_details);
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds and
        // translucent status is off.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout; until then the fields are null.
        ButterKnife.bind(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen:OB WorkPlace Add", null);
        Bundle bundle = new Bundle();
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        bundle.putString("device_id", android_id);
        bundle.putString("user_id",  AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("onboarding_workplace_add",bundle);

        // Gives AnalyticsManager this activity as its context before any click can reach
        // trackEvent.
        AnalyticsManager.instance.setContext(this);
        backButton.setVisibility(View.INVISIBLE);
        //add listener
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        idontWorkPlaceTv.setOnClickListener(this);

    }
}
