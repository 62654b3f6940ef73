/*
 * Shows the legal hub menu as a standalone screen. Four rows open the pay dispute flow, an in-app
 * page on basic employee rights, the contact screen and the documents screen. onCreate inflates
 * the layout, binds the views and then calls init. init caches the context, the Firebase analytics
 * instance and the static data before it attaches this activity as the click handler, and onClick
 * depends on all three. Every row except the dispute row logs analytics events before it starts
 * its screen.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;

import com.facebook.appevents.AppEventsLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.settings.ContactUsActivity;
import com.telbeno.wac.settings.document.DocumentsActivity;

import java.util.HashMap;
import java.util.Map;

public class LegalHubActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.cam_button)
    ImageView imgCam;
    @BindView(R.id.back_button)
    ImageView imgBack;
    @BindView(R.id.action_tv)
    TextView action_tv;

    @BindView(R.id.llDisputeYourPay)
    LinearLayout llDisputeYourPay;
    @BindView(R.id.llBasicRights)
    LinearLayout llBasicRights;
    @BindView(R.id.llDocumentsPortal)
    LinearLayout llDocumentsPortal;
    @BindView(R.id.llContactUs)
    LinearLayout llContactUs;

    /**
     * Refers to this same activity and is assigned in init. It is the Context used for intents,
     * preferences and loggers.
     */
    private Context context;
    private FirebaseAnalytics analytics;
    /**
     * Loaded once in init. When the rights row is tapped, getCmsPages().getBasic_employee_rights()
     * is dereferenced with no check, so those parts must be present at that point.
     */
    StaticDataResponse staticData;

    /**
     * A single listener, this activity, serves all four rows. onClick tells them apart by view id.
     */
    private void setClickListeners() {

        llDisputeYourPay.setOnClickListener(this);
        llBasicRights.setOnClickListener(this);
        llDocumentsPortal.setOnClickListener(this);
        llContactUs.setOnClickListener(this);
    }

    private void init() {

        action_tv.setText(getString(R.string.legal_hub));
        imgCam.setVisibility(View.GONE);
        // INVISIBLE keeps the back button's space in the header, while GONE removes the camera
        // button from the layout altogether.
        imgBack.setVisibility(View.INVISIBLE);


        context = this;
        analytics = FirebaseAnalytics.getInstance(this);
        staticData = AppPreferences.getStaticData(context);
        // Listeners are attached last, so no tap can reach onClick before analytics and staticData
        // are set.
        setClickListeners();

    }
    /**
     * Sends one "profile_screen" event to three sinks: Firebase directly, AnalyticsManager as
     * JSON, and EventTracker as a map together with the bundle. For example, a label of "contact
     * us" yields tab_opened="contact us" in all three.
     */
    public void logProfileScreen(String label){
        Bundle bundle = new Bundle();
        bundle.putString("tab_opened",label);
        analytics.logEvent("profile_screen",bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.profile_screen,AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.profile_screen,AppUtils.bundleToMap(bundle),bundle);
    }

    @Override
    public void onClick(View v) {
        // A view whose id matches no case falls through the switch and nothing happens.
        switch (v.getId()) {
            // The dispute row starts its screen without logging anything first.
            case R.id.llDisputeYourPay:
                startActivity(new Intent(context, DisputeYourPayActivity.class));
                break;
            case R.id.llBasicRights:
                logProfileScreen("basic employee rights");
                String baseUrl = "https://api.portal.example";
                // baseUrl is fixed, so whether the AppEventsLogger and AppsFlyer events are sent
                // depends only on the check_production string resource.
                if(baseUrl.contains(getString(R.string.check_production))){
                    AppEventsLogger logger = AppEventsLogger.newLogger(context);
                    Bundle userBundle = new Bundle();
                    userBundle.putString("user_id",AppPreferences.getStringValue(context,PrefKeys.userId));
                    logger.logEvent("F23_user_profile_basic_employee_rights",userBundle);
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put("user_id",AppPreferences.getStringValue(context,PrefKeys.userId));
                    AppsFlyerLib.getInstance().logEvent(context, "F23_user_profile_basic_employee_rights", eventValues);
                }
                // This call runs whatever the check_production result is. Only the two third-party
                // events above depend on it.
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F23_user_profile_basic_employee_rights,null);

                Bundle bundle = new Bundle();
                // ANDROID_ID is read from the secure settings provider and identifies the device.
                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
                bundle.putString("user_id",AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("employee_right", bundle);
                Intent intent = new Intent(context, InAppBrowserActivity.class);
                // InAppBrowserActivity receives the page address under the "url" key and a fixed
                // title under "heading".
                intent.putExtra("url", staticData.getCmsPages().getBasic_employee_rights().getUrl());
                intent.putExtra("heading","My employee rights");
                startActivity(intent);
                break;
            case R.id.llContactUs:
                logProfileScreen("contact us");
                Bundle b = new Bundle();
                b.putString("device_id", Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
                b.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("feedback_clicked", b);
                startActivity(new Intent(context, ContactUsActivity.class));
                break;
            case R.id.llDocumentsPortal:
                logProfileScreen("documents");
                Bundle b2 = new Bundle();
                b2.putString("device_id", Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
                b2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("documents_clicked",b2);
                startActivity(new Intent(context, DocumentsActivity.class));
                break;
        }
    }

    /**
     * The order matters. setContentView must come before ButterKnife.bind, because bind looks up
     * ids in the layout just set. bind must come before init, because init uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_hub);
        ButterKnife.bind(this);
        init();
    }
}
