/*
 * A fragment version of the legal hub menu with the same four rows, which also logs an
 * "LH01_legal_hub_opened" event recording where it was opened from. onCreateView inflates the
 * layout, binds views to that root and runs initScreen. initScreen gets analytics, context and
 * static data, attaches the click listeners, and hands the context to EventTracker and
 * AnalyticsManager before the open event is logged. The source given to the constructor, or
 * "menu_bar" by default, is the only value that event carries.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.settings.ContactUsActivity;
import com.telbeno.wac.settings.document.DocumentsActivity;

import java.util.HashMap;
import java.util.Map;

public class LegalHubFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.heading_tv)
    TextView heading_tv;

    @BindView(R.id.llDisputeYourPay)
    LinearLayout llDisputeYourPay;
    @BindView(R.id.llBasicRights)
    LinearLayout llBasicRights;
    @BindView(R.id.llDocumentsPortal)
    LinearLayout llDocumentsPortal;
    @BindView(R.id.llContactUs)
    LinearLayout llContactUs;

    private FirebaseAnalytics analytics;
    private Context context;
    StaticDataResponse staticData;
    /**
     * Where the fragment was opened from. It is sent as the "source" parameter of the open event.
     */
    String source;

    /**
     * Called from onCreateView after binding. The fragment is attached at that point, so
     * getActivity returns the host used for analytics, preferences and context.
     */
    private void initScreen() {
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(),"CurrentScreen: Legal Hub", null);

        heading_tv.setText(getString(R.string.legal_hub));
        context = getActivity();
        staticData = AppPreferences.getStaticData(getActivity());
        setClickListeners();

        // Both singletons receive the context before their logging calls further down in this
        // method.
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        // For example, a fragment built with the no-argument constructor logs source="menu_bar".
        Bundle bundle = new Bundle();
        bundle.putString("source",source);
        analytics.logEvent("LH01_legal_hub_opened",bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH01_legal_hub_opened,AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH01_legal_hub_opened,AppUtils.bundleToMap(bundle),bundle);
    }
    public void logClick(String label){

    }

    /**
     * This fragment is the single listener for all four rows, and onClick dispatches on view id.
     */
    private void setClickListeners() {

        llDisputeYourPay.setOnClickListener(this);
        llBasicRights.setOnClickListener(this);
        llDocumentsPortal.setOnClickListener(this);
        llContactUs.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDisputeYourPay:
                startActivity(new Intent(context, DisputeYourPayActivity.class));
                break;
            case R.id.llBasicRights:
                logClick("basic employee rights");
                String baseUrl = "https://api.portal.example";
                // baseUrl is fixed, so whether the AppEventsLogger and AppsFlyer events are sent
                // depends only on the check_production string resource.
                if(baseUrl.contains(getString(R.string.check_production))){
                    AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                    Bundle userBundle = new Bundle();
                    userBundle.putString("user_id",AppPreferences.getStringValue(getActivity(),PrefKeys.userId));
                    logger.logEvent("F23_user_profile_basic_employee_rights",userBundle);
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put("user_id",AppPreferences.getStringValue(getActivity(),PrefKeys.userId));
                    AppsFlyerLib.getInstance().logEvent(getActivity(), "F23_user_profile_basic_employee_rights", eventValues);
                }
                // This call runs whether or not the check_production condition above passed.
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F23_user_profile_basic_employee_rights,null);

                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID));
                bundle.putString("user_id",AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                // The "employee_right" event carries the device's ANDROID_ID and the stored user
                // id.
                analytics.logEvent("employee_right", bundle);
                Intent intent = new Intent(getActivity(), InAppBrowserActivity.class);
                // The chain is dereferenced with no checks, so staticData must hold cmsPages with
                // a basic_employee_rights entry whenever this row is tapped.
                intent.putExtra("url", staticData.getCmsPages().getBasic_employee_rights().getUrl());
                intent.putExtra("heading","My employee rights");
                startActivity(intent);
                break;
            case R.id.llContactUs:
                logClick("contact us");
                Bundle b = new Bundle();
                b.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID));
                b.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.llDocumentsPortal:
                logClick("documents");
                Bundle b2 = new Bundle();
                b2.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID));
                b2.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                // The "documents_clicked" event is logged before DocumentsActivity is started.
                analytics.logEvent("documents_clicked",b2);
                startActivity(new Intent(getActivity(), DocumentsActivity.class));
                break;
        }
    }

    /**
     * Lets the caller record where the hub was opened from, and that value goes into the open
     * event.
     */
    public LegalHubFragment(String source) {
        this.source = source;
    }

    /**
     * Android uses a no-argument constructor when it recreates a fragment, so after recreation the
     * source is always "menu_bar", whatever value was passed first.
     */
    public LegalHubFragment() {
        this.source = "menu_bar";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        final View root = inflater.inflate(R.layout.fragment_legal_hub, container, false);
        // Views are bound to the inflated root and not the activity window. initScreen must come
        // after this line because it uses the bound fields.
        ButterKnife.bind(this, root);
        initScreen();
        return root;
    }
}
