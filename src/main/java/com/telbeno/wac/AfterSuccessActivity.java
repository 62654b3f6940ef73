package com.telbeno.wac;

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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.dashboard.WacBaseActivity;

import app.common.AppPreferences;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen shown after profile completion. It logs the workplace-added event to three analytics
 * sinks.
 */
public class AfterSuccessActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.button_next)
    Button nextButton;

    private FirebaseAnalytics analytics;
    private JSONObject eventJson;
    private Map<String, Object> eventParams;
    private Bundle eventBundle;

    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms closes every activity in this task affinity.
        if (backPressedOnce) {
           finishAffinity();
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(AfterSuccessActivity.this, getResources().getString(R.string.hint_back_press_close), Toast.LENGTH_SHORT).show();
        // The delayed task clears the flag, so a press after 2000 ms counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.button_next:
                startActivity(new Intent(this, ThanksActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_success);

        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        // Must follow setContentView, because the bindings look up views in the inflated layout.
        ButterKnife.bind(this);

        // Hidden, but its listener is still wired, so the system back key goes through the same
        // double-press logic.
        backButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Profile Completion", null);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("ob_profile_completion", params);

        // Both trackers get this activity as context before any event is sent below.
        EventTracker.instance.setContext(AfterSuccessActivity.this);
        AnalyticsManager.instance.setContext(AfterSuccessActivity.this);

        eventJson = new JSONObject();

        try {
            eventJson.put("industry_type", SessionState.selectedWorkplaceName);
            eventJson.put("job_type", SessionState.selectedRotaId);
            // is_workplace_skipped is only added when SessionState.isNotificationsEnabled is set,
            // and the same rule is repeated for the other two sinks.
            if (SessionState.isNotificationsEnabled) {
                eventJson.put("is_workplace_skipped", true);
            }

            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A25_user_workplace_added_completed, eventJson);
        } catch (Exception e) {

        }

        // Same values as the JSON event, kept in a Map and in a Bundle for logEvent.
        eventParams = new HashMap<>();
        eventParams.put("job_type", SessionState.selectedRotaId);
        eventParams.put("industry_type", SessionState.selectedWorkplaceName);
        eventBundle = new Bundle();
        eventBundle.putString("job_type", SessionState.selectedRotaId);
        eventBundle.putString("industry_type", SessionState.selectedWorkplaceName);

        if (SessionState.isNotificationsEnabled) {
            eventParams.put("is_workplace_skipped", true);
            eventBundle.putBoolean("is_workplace_skipped", true);
        }

        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A25_user_workplace_added_completed, eventParams, eventBundle);
    }


}
