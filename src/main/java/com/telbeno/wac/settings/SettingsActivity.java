/*
 * Shows the settings menu and sends each row tap to another screen after logging analytics.
 * onCreate binds the views and then runs init. init stores the context, points the
 * AnalyticsManager and EventTracker singletons at it, builds the shared analytics bundle and
 * attaches the click handlers. Last, onCreate registers the launcher used by the overtime flow.
 * onResume recolours the overtime row each time the screen returns, based on
 * AppUtils.isSubscriptionActive. Every row tap first goes through logTabOpened, which reports the
 * tab name to Firebase, AnalyticsManager and EventTracker, and then sends the row's own event and
 * starts the next screen.
 */
package com.telbeno.wac.settings;

import android.content.Context;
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
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.settings.profile.ProfileShowActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;
import com.telbeno.wac.settings.rota.RotaViewEditActivity;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.EventTracker;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.action_tv)
    TextView action_tv;

    @BindView(R.id.cam_button)
    ImageView imgCam;

    @BindView(R.id.back_button)
    ImageView imgBack;

    @BindView(R.id.llProfile)
    LinearLayout llProfile;

    @BindView(R.id.llJob)
    LinearLayout llJob;

    @BindView(R.id.llRota)
    LinearLayout llRota;

    @BindView(R.id.llOvertime)
    LinearLayout llOvertime;

    @BindView(R.id.llPermission)
    LinearLayout llPermission;

    @BindView(R.id.imgPremium)
    ImageView imgPremium;

    @BindView(R.id.txtOvertimeDesc)
    TextView txtOvertimeDesc;

    @BindView(R.id.txtOvertime)
    TextView txtOvertime;

    @BindView(R.id.imgOvertime)
    ImageView imgOvertime;

    /**
     * Set to this activity in init; onResume and every click handler read it, so init has to run
     * first.
     */
    private Context context;
    private FirebaseAnalytics analytics;
    /**
     * Shared bundle holding device_id and user_id, built once in initAnalytics and sent unchanged
     * with each row's click event.
     */
    Bundle analyticsParams;
    /**
     * Receives results from the overtime rule screen and from the rota listing opened by
     * openOvertimeRules.
     */
    private ActivityResultLauncher<Intent> overtimeLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding comes before init because init writes to action_tv and imgCam and attaches
        // listeners to the bound rows.
        ButterKnife.bind(this);
        init();
        // The Activity Result API requires the launcher to be registered before the activity is
        // started, so this happens in onCreate rather than inside a click handler.
        overtimeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                SettingsActivity::onOvertimeResult);
    }

    // The result is read but not acted upon.
    private static void onOvertimeResult(ActivityResult result) {
        result.getData();
        result.getResultCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so a subscription change made elsewhere shows
        // up here. When the check is true the row gets the premium colour and icon and the badge
        // shows; otherwise the text goes back to black and the badge is hidden.
        if (AppUtils.isSubscriptionActive(context)) {
            txtOvertime.setTextColor(context.getColor(R.color.premiumColor));
            txtOvertimeDesc.setTextColor(context.getColor(R.color.premiumColor));
            imgOvertime.setImageDrawable(context.getDrawable(R.drawable.ic_overtime_premium));
            imgPremium.setVisibility(View.VISIBLE);
        } else {
            txtOvertime.setTextColor(context.getColor(R.color.app_black));
            txtOvertimeDesc.setTextColor(context.getColor(R.color.app_black));
            imgOvertime.setImageDrawable(context.getDrawable(R.drawable.ic_overtime));
            imgPremium.setVisibility(View.GONE);
        }
    }

    private void init() {
        action_tv.setText(getString(R.string.settings));
        imgCam.setVisibility(View.GONE);
        // Assigned before initAnalytics reads the stored user id through it and before the
        // trackers receive it.
        context = this;
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(context);
        initAnalytics();
        setClickListeners();
    }

    private void setClickListeners() {
        imgBack.setOnClickListener(this::onBackClicked);
        llProfile.setOnClickListener(this::onProfileClicked);
        llJob.setOnClickListener(this::onJobClicked);
        llRota.setOnClickListener(this::onRotaClicked);
        llOvertime.setOnClickListener(this::onOvertimeClicked);
        llPermission.setOnClickListener(this::onPermissionsClicked);
    }

    private void onOvertimeClicked(View view) {
        // When isSubscriptionActive returns true, only the locked-feature dialog opens with the
        // profile_overtime key and nothing is logged; otherwise the tap is logged and the overtime
        // flow starts.
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "profile_overtime");
        } else {
            logTabOpened("overtime rules");
            analytics.logEvent("overtime_click", analyticsParams);
            openOvertimeRules("");
        }
    }

    private void openOvertimeRules(String comeFrom) {
        // With no workplaces nothing opens. With exactly one, the rule screen opens straight away
        // for that workplace. With two or more, for example three, RotaListingActivity opens
        // tagged with comeFrom overtime, so the choice is made there.
        if (SessionState.workplaceList.size() > 0) {
            if (SessionState.workplaceList.size() == 1) {
                overtimeLauncher.launch(new Intent(context, OvertimeRuleActivity.class)
                        .putExtra("workplace", SessionState.workplaceList.get(0)));
            } else {
                Intent rotaList = new Intent(context, RotaListingActivity.class);
                rotaList.putExtra("comeFrom", "overtime");
                rotaList.putExtra("in_source", "profile_overtime");
                overtimeLauncher.launch(rotaList);
            }
        }
    }

    private void onPermissionsClicked(View view) {
        logTabOpened("app permissions");
        analytics.logEvent("app_permissions_clicked", analyticsParams);
        startActivity(new Intent(context, NotificationPreferencesActivity.class));
    }

    private void onRotaClicked(View view) {
        logTabOpened("rota");
        analytics.logEvent("rota_clicked", analyticsParams);
        // AnalyticsManager's context is set again before the rota start event is tracked; the same
        // event is also sent to EventTracker.
        AnalyticsManager.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F24_user_profile_rota_start, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F24_user_profile_rota_start, null, null);
        startActivity(new Intent(context, RotaViewEditActivity.class));
    }

    private void onJobClicked(View view) {
        logTabOpened("job/s");
        analytics.logEvent("workplace_clicked", analyticsParams);
        startActivity(new Intent(this, WorkPlaceListingActivity.class));
    }

    private void onProfileClicked(View view) {
        logTabOpened("profile");
        analytics.logEvent("profile_clicked", analyticsParams);
        startActivity(new Intent(context, ProfileShowActivity.class));
    }

    private void initAnalytics() {
        // Logs setting_show once per onCreate; device_id comes from Settings.Secure.ANDROID_ID and
        // user_id from stored preferences.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Setting Show", null);
        analyticsParams = new Bundle();
        analyticsParams.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        analytics.logEvent("setting_show", analyticsParams);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Builds a fresh bundle holding only tab_opened, so the shared device and user fields are left
     * out. The same data goes to Firebase as profile_screen, to AnalyticsManager as JSON, and to
     * EventTracker as both a map and the bundle.
     */
    public void logTabOpened(String tab) {
        Bundle analyticsParams1 = new Bundle();
        analyticsParams1.putString("tab_opened", tab);
        analytics.logEvent("profile_screen", analyticsParams1);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.profile_screen, AppUtils.bundleToJson(analyticsParams1));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.profile_screen, AppUtils.bundleToMap(analyticsParams1), analyticsParams1);
    }
}
