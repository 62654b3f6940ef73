/*
 * Runs the third step of adding a workplace, where the user picks one of six payment-interval
 * options. onCreate builds the analytics payloads once from SessionState.selectedWorkplaceName and
 * selectedRotaId, logs a step-start event, and wires every bound view to onClick. Each option
 * click sends the same payloads again as an end event, stores a numeric string id in
 * SessionState.chosenPaymentIntervalId and opens the matching step-four activity. onClick and
 * trackStepThree depend on the fields that onCreate sets.
 */
package com.telbeno.wac.workplace;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StepThreeActivity extends WacBaseActivity implements View.OnClickListener {


    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTV;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.monthly_layout)
    LinearLayout monthlyLayout;
    @BindView(R.id.bi_monthly_layout)
    LinearLayout biMonthlyLayout;
    @BindView(R.id.weekly_layout)
    LinearLayout weeklyLayout;
    @BindView(R.id.for_weekly_layout)
    LinearLayout forWeeklyLayout;
    @BindView(R.id.at_the_end_of_project_layout)
    LinearLayout atTheEndOfProjectLayout;
    @BindView(R.id.skipTextId)
    TextView skipText;
    /**
     * The JSON, map and bundle hold the same two SessionState values, so each analytics sink
     * receives identical job and industry data.
     */
    private JSONObject workplaceJson;
    private Map<String, Object> workplaceParams;
    private Bundle workplaceBundle;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Logs this step's end with the payloads built in onCreate, so a call before onCreate would
     * hit null fields.
     */
    private void trackStepThree() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), "android_id"));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("ob_workplace_add_step_3_end", bundle);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A19_user_workplace_step_3, workplaceParams, workplaceBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A19_user_workplace_step_3,workplaceJson);
    }

    @Override
    public void onClick(View view) {
        // Only the six option branches log and write an interval id; back and skip leave
        // SessionState untouched.
        switch (view.getId()) {

            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.date_layout:
                trackStepThree();
                // SessionState is static, so this id outlives this activity, and a later choice
                // overwrites it, e.g. picking weekly after date leaves "4".
                SessionState.chosenPaymentIntervalId = "1";
                startActivity(new Intent(this, StepFourDateActivity.class));
                break;
            case R.id.monthly_layout:
                trackStepThree();
                SessionState.chosenPaymentIntervalId = "2";
                startActivity(new Intent(this, StepFourMonthlyActivity.class));
                break;
            case R.id.bi_monthly_layout:
                trackStepThree();
                SessionState.chosenPaymentIntervalId = "3";
                startActivity(new Intent(this, StepFourBiMonthlyActivity.class));
                break;
            case R.id.weekly_layout:
                trackStepThree();
                SessionState.chosenPaymentIntervalId = "4";
                startActivity(new Intent(this, StepFourWeeklyActivity.class));
                break;
            case R.id.for_weekly_layout:
                trackStepThree();
                SessionState.chosenPaymentIntervalId = "5";
                startActivity(new Intent(this, StepFourForWeeklyActivity.class));
                break;
            case R.id.at_the_end_of_project_layout:
                trackStepThree();
                SessionState.chosenPaymentIntervalId = "6";
                startActivity(new Intent(this, StepFourEndProjectActivity.class));
                break;
            // Skip opens a dialog only, without logging and without setting an interval id.
            case R.id.skipTextId:

                AppUtils.showSkipWorkplaceDialog(this);
                break;


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind at the line below, because binding
        // looks views up in it.
        setContentView(R.layout.activity_step_three);
        Window w = getWindow();
        // Android applies setStatusBarColor only when system bar backgrounds are drawn and
        // translucent status is cleared, hence both flag changes.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        ButterKnife.bind(this);
        // Contexts are set before the logEvent and trackEvent calls further down need them.
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        workplaceJson = new JSONObject();
        // JSONObject.put declares a checked JSONException; a failed put is swallowed, so that key
        // is simply missing from the payload.
        try {
            workplaceJson.put("industry_type", SessionState.selectedWorkplaceName);
            workplaceJson.put("job_type", SessionState.selectedRotaId);
        } catch (Exception e) {
            // ignored
        }
        workplaceParams = new HashMap<String, Object>();
        workplaceParams.put("job_type", SessionState.selectedRotaId);
        workplaceParams.put("industry_type", SessionState.selectedWorkplaceName);
        workplaceBundle = new Bundle();
        workplaceBundle.putString("job_type", SessionState.selectedRotaId);
        workplaceBundle.putString("industry_type", SessionState.selectedWorkplaceName);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: OB WP  Step 3", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), "android_id"));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("ob_workplace_add_step_3_start", bundle);
        // The same A19 event goes out here and again in trackStepThree, so it is logged once on
        // opening and once more per option chosen.
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A19_user_workplace_step_3, workplaceParams, workplaceBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A19_user_workplace_step_3,workplaceJson);
        actionTV.setVisibility(View.VISIBLE);
        // When the location step was skipped, a fixed "Step 2 of 4" label replaces the step-three
        // string.
        if (SessionState.locationStepSkipped) {
            actionTV.setText("Step 2 of 4");
        } else {
            actionTV.setText(getResources().getString(R.string.step_three));
        }

        // Each view must be registered here to reach its case in onClick; an unregistered layout
        // would do nothing when tapped.
        backButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        biMonthlyLayout.setOnClickListener(this);
        weeklyLayout.setOnClickListener(this);
        forWeeklyLayout.setOnClickListener(this);
        skipText.setOnClickListener(this);
        atTheEndOfProjectLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back button in onClick also ends up here, so both paths just close this screen.
        finish();
    }
}
