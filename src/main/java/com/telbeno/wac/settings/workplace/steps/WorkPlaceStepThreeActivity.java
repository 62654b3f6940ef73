/*
 * Presents the pay-interval choices of the add-workplace flow and hands each choice on to a
 * matching step-four screen. onCreate binds the views, logs the step-three start events, builds
 * the shared analytics parameters from SessionState and registers resultLauncher. onClick then
 * writes an interval code into SessionState and launches the chosen screen through that launcher.
 * A step-four screen that returns result code 1000 makes handleActivityResult finish this screen
 * with the same code, while back simply finishes it.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;

import app.common.AppPreferences;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Step three of the add-workplace flow, asking how often the user is paid. Each option stores a
 * code in SessionState.chosenPaymentIntervalId, logs analytics and opens its step-four screen for a
 * result.
 */
public class WorkPlaceStepThreeActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.at_the_end_of_project_layout)
    LinearLayout atTheEndOfProjectLayout;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.bi_monthly_layout)
    LinearLayout biMonthlyLayout;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.day_tv)
    TextView dayTv;
    /**
     * Obtained in onCreate and reused by every click handler for the user_workplace_add_step_3_end
     * event.
     */
    private FirebaseAnalytics analytics;
    @BindView(R.id.for_weekly_layout)
    LinearLayout forWeeklyLayout;
    @BindView(R.id.monthly_layout)
    LinearLayout monthlyLayout;
    /**
     * Registered at the end of onCreate; every option in onClick launches its screen through it,
     * so each result comes back to handleActivityResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * These three objects carry the same two pairs, industry_type and job_type, in the form each
     * analytics API takes: EventTracker gets the map and the bundle, and AnalyticsManager gets the
     * JSON object. They are filled once in onCreate and reused by later events.
     */
    private Bundle bundleParams;
    private Map<String, Object> paramsMap;
    private JSONObject jsonParams;

    @BindView(R.id.weekly_layout)
    LinearLayout weeklyLayout;

    /**
     * Only result code 1000 is acted on; any other code, including a cancelled step four, leaves
     * this screen open so the user can choose again.
     */
    private void handleActivityResult( ActivityResult result) {
        result.getData();
        if (result.getResultCode() == 1000) {
            finishWithResult();
        }
    }
    /**
     * Returns 1000 with an empty intent and closes, so whatever launched this screen sees the same
     * code it got from step four.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        setResult(1000, returnIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        // Each option follows one pattern: log user_workplace_add_step_3_end to Firebase with the
        // device and user ids, write a code into SessionState.chosenPaymentIntervalId, then launch
        // its screen. The codes are date 1, monthly 2, bi-monthly 3, weekly 4, for-weekly 5 and
        // end of project 6. Only date, monthly, bi-monthly and weekly also send a step-four event
        // to EventTracker and AnalyticsManager.
        switch (view.getId()) {
            case R.id.at_the_end_of_project_layout:
                bundle = new Bundle();

                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                bundle.putString("device_id", android_id);
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_workplace_add_step_3_end", bundle);
                // End of project is the only option that also passes its code as the
                // paymentIntervalId extra; the other launches carry no extras.
                SessionState.chosenPaymentIntervalId = "6";
                resultLauncher.launch(new Intent(this, WorkPlaceStepFourEndProjectActivity.class).putExtra("paymentIntervalId", "6"));
                break;
            case R.id.back_button:
                // Goes through onBackPressed below, which finishes without setting a result.
                onBackPressed();
                break;
            case R.id.bi_monthly_layout:
                bundle = new Bundle();

                String android_id2 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                bundle.putString("device_id", android_id2);
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_workplace_add_step_3_end", bundle);
                // Reuses the parameter objects built in onCreate, so the values sent are the ones
                // SessionState held when this screen was created, not at click time.
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F10_user_profile_workplace_add_step_4_fortnightly, this.paramsMap ,this.bundleParams );
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F10_user_profile_workplace_add_step_4_fortnightly ,this.jsonParams);

                SessionState.chosenPaymentIntervalId = "3";
                resultLauncher.launch(new Intent(this, WorkPlaceStepFourBiMonthlyActivity.class));
                break;
            case R.id.date_layout:
                bundle = new Bundle();
                String android_id3 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                bundle.putString("device_id", android_id3);
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_workplace_add_step_3_end", bundle);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F09_user_profile_workplace_add_step_4_date ,this.paramsMap ,this.bundleParams);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F09_user_profile_workplace_add_step_4_date ,this.jsonParams);

                SessionState.chosenPaymentIntervalId = "1";
                resultLauncher.launch(new Intent(this, WorkPlaceStepFourDateActivityNew.class));
                break;
            case R.id.for_weekly_layout:
                bundle = new Bundle();

                String android_id4 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                bundle.putString("device_id", android_id4);
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_workplace_add_step_3_end", bundle);
                SessionState.chosenPaymentIntervalId = "5";
                resultLauncher.launch(new Intent(this, WorkPlaceStepFourForWeeklyActivity.class));
                break;
            case R.id.monthly_layout:
                bundle = new Bundle();

                String android_id5 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                bundle.putString("device_id", android_id5);
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_workplace_add_step_3_end", bundle);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F11_user_profile_workplace_add_step_4_monthly ,this.paramsMap ,this.bundleParams);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F11_user_profile_workplace_add_step_4_monthly ,this.jsonParams);
                SessionState.chosenPaymentIntervalId = "2";
                resultLauncher.launch(new Intent(this, WorkPlaceStepFourMonthlyActivity.class));
                break;
            case R.id.weekly_layout:
                bundle = new Bundle();
                String android_id6 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                bundle.putString("device_id", android_id6);
                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_workplace_add_step_3_end", bundle);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F12_user_profile_workplace_add_step_4_weekly ,this.paramsMap ,this.bundleParams);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F12_user_profile_workplace_add_step_4_weekly ,this.jsonParams);
                SessionState.chosenPaymentIntervalId = "4";
                resultLauncher.launch(new Intent(this, WorkPlaceStepFourWeeklyActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        setContentView(R.layout.activity_work_place_step_three);
        ButterKnife.bind(this);
        this.dayTv.setText("When do you get paid?");
        // Hidden on this step; addButton gets no click listener in this class.
        this.addButton.setVisibility(View.GONE);
        //Firebase event tracking
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.setCurrentScreen(this, "CurrentScreen: User WP  Step 3", null);
        Bundle bundle2 = new Bundle();
        // The same device and user id pair that every click handler attaches to the step-three end
        // event.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bundle2.putString("device_id", android_id);
        bundle2.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        this.analytics.logEvent("user_workplace_add_step_3_start", bundle2);

        // Context is set here, before any logEvent or trackEvent call from this screen.
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        // If any put or log call throws, the rest of this block is skipped and setup continues
        // below, so the F08 event may not be sent.
        try{
            this.jsonParams = new JSONObject();
            this.paramsMap = new HashMap<>();
            this.bundleParams = new Bundle();

            this.jsonParams.put("industry_type", SessionState.selectedWorkplaceName);
            this.jsonParams.put("job_type", SessionState.selectedRotaId);

            this.paramsMap.put("industry_type", SessionState.selectedWorkplaceName);
            this.paramsMap.put("job_type", SessionState.selectedRotaId);

            this.bundleParams.putString("industry_type", SessionState.selectedWorkplaceName);
            this.bundleParams.putString("job_type", SessionState.selectedRotaId);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F08_user_profile_workplace_add_step_3 ,this.paramsMap ,this.bundleParams);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F08_user_profile_workplace_add_step_3 ,this.jsonParams);
        }catch (Exception e){
        }

        // Clicks are delivered on the main thread only after onCreate returns, so resultLauncher,
        // assigned after these listeners, is set before any onClick runs.
        this.backButton.setOnClickListener(this);
        this.dateLayout.setOnClickListener(this);
        this.monthlyLayout.setOnClickListener(this);
        this.biMonthlyLayout.setOnClickListener(this);
        this.weeklyLayout.setOnClickListener(this);
        this.forWeeklyLayout.setOnClickListener(this);
        this.atTheEndOfProjectLayout.setOnClickListener(this);
        // Must happen during onCreate, because the Activity Result API rejects registration once
        // the activity has started.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
