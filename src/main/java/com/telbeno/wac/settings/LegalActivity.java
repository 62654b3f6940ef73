/*
 * Legal screen with three entries that each open InAppBrowserActivity under their own heading. On
 * create it styles the entries with a font from assets and, when a network is available, fetches
 * the CMS pages. A successful response is routed by its type field to a popup refresh, a forced
 * update, or saveCmsUrls, which stores the page URLs in SessionState and preferences. Without a
 * network it shows a dismiss-only dialog and fetches nothing. onResume writes the locale tag, time
 * zone and device ID on every resume.
 */
package com.telbeno.wac.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.cms.CMSPagesResponse;

import app.network.ApiClient;
import app.network.WorkplaceApi;
import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LegalActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.terms_conditions_tv)
    TextView termsAndConditionsTv;
    @BindView(R.id.basic_employee_rights_tv)
    TextView basicEmployeeRightsTv;
    @BindView(R.id.privacy_policy_tv)
    TextView privacyPolicyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        ButterKnife.bind(this);
        actionTv.setText("Legal");
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);

//        handle font weight
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        termsAndConditionsTv.setTypeface(typeface);
        privacyPolicyTv.setTypeface(typeface);
        basicEmployeeRightsTv.setTypeface(typeface);


        // All three entries share onClick, which dispatches on view ID.
        termsAndConditionsTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        basicEmployeeRightsTv.setOnClickListener(this);

        // The fetch is attempted only here, so regaining a connection later does not trigger it
        // until the activity is created again.
        if (ErrorDialogs.isNetworkAvailable(this)) {
            loadCmsPages();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only closes the dialog; the screen stays usable, since the
                    // entries open fixed addresses.
                    dialog.cancel();
                }
            });
        }
    }

    private void loadCmsPages() {
        // Both callbacks dismiss this dialog before anything else.
        AppUtils.showProgressDialog(this);
        try {
            Call<CMSPagesResponse> call = ApiClient.get(this).create(WorkplaceApi.class).getCMSPages();
            call.enqueue(new Callback<CMSPagesResponse>() {
                             @Override
                             public void onResponse(Call<CMSPagesResponse> call, Response<CMSPagesResponse> response) {
                                 AppUtils.dismissProgressDialog();
                                 String gettingresp = "" + new Gson().toJson(response.body());
                                 String respmsg = "" + (response.body() != null ? response.body().getErrors() : null);
                                 // Routing order is HTTP status, then the body's success flag,
                                 // then its type; only a response that passes both checks reaches
                                 // the type check.
                                 if (response.isSuccessful()) {
                                     if (response.body().getSuccess()) {
                                         String gettingrespCMS = "" + new Gson().toJson(response.body());
                                         if (response.body().getType() != null) {
                                             // Type "460" calls refreshPopupState and "426" calls
                                             // showForceUpdate, and in both cases the URLs are not
                                             // saved; any other type, or no type at all, saves
                                             // them.
                                             if (response.body().getType().equalsIgnoreCase("460")) {
                                                 AppUtils.refreshPopupState(LegalActivity.this);
                                             } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                 AppUtils.showForceUpdate(LegalActivity.this);
                                             } else {
                                                 saveCmsUrls(response.body());
                                             }
                                         } else {
                                             saveCmsUrls(response.body());

                                         }
                                     } else {
                                         // A body with success false shows its errors and notice.
                                         ErrorDialogs.showErrors(LegalActivity.this, response.body().getErrors(), response.body().getNotice());
                                     }
                                 } else {
                                     String respmesage = "" + (response.body() != null ? response.body().getErrors() : null);
                                     // On an HTTP failure the error body is shown, together with
                                     // the body's errors when a body is present and null
                                     // otherwise.
                                     ErrorDialogs.showApiError(LegalActivity.this, response.errorBody(), response.body() != null ? response.body().getErrors() : null);
                                 }
                             }

                             @Override
                             public void onFailure(Call<CMSPagesResponse> call, Throwable t) {
                                 AppUtils.dismissProgressDialog();
                                 String errmsg = "" + t.getMessage();
                                 // Network or conversion failures show the generic error dialog
                                 // without details.
                                 ErrorDialogs.showErrors(LegalActivity.this, null, null);
                             }
                         }

            );
        } catch (NullPointerException ne) {
            // Catches only exceptions thrown while building or enqueuing the call, not those from
            // the callbacks.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Each URL goes both to a SessionState field and to preferences: privacy policy to
     * privacyPolicyUrl, terms to workplaceFilterText, and employee rights to industryName. All
     * three pages must be present in cms_pages, because each getter chain is dereferenced without
     * a check.
     */
    private void saveCmsUrls(CMSPagesResponse body) {
        SessionState.privacyPolicyUrl = body.getCms_pages().getPrivacy_policy().getUrl();
        AppPreferences.commitString(this, PrefKeys.privacyPolicy, body.getCms_pages().getPrivacy_policy().getUrl());
        SessionState.workplaceFilterText = body.getCms_pages().getTerms_and_conditions().getUrl();
        AppPreferences.commitString(this, PrefKeys.termsConditions, body.getCms_pages().getTerms_and_conditions().getUrl());
        SessionState.industryName = body.getCms_pages().getBasic_employee_rights().getUrl();
        AppPreferences.commitString(this, PrefKeys.basicEmployee, body.getCms_pages().getBasic_employee_rights().getUrl());
    }

    @Override
    public void onClick(View v) {
        // One intent variable serves all cases; it stays null for the back button.
        Intent intent = null;
        // The back button defers to onBackPressed, so the normal back behaviour applies.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.terms_conditions_tv:
                // Each entry sends the same literal address under "url" and its own "heading", the
                // same extra keys ContactUsActivity uses for its FAQ link.
                intent = new Intent(this, InAppBrowserActivity.class);
                intent.putExtra("url", "http://www.developer.example");
                intent.putExtra("heading", "Terms and Conditions");
                startActivity(intent);
                break;
            case R.id.basic_employee_rights_tv:
                intent = new Intent(this, InAppBrowserActivity.class);
                intent.putExtra("url", "http://www.developer.example");
                intent.putExtra("heading", "Basic employee rights");
                startActivity(intent);
                break;
            case R.id.privacy_policy_tv:
                intent = new Intent(this, InAppBrowserActivity.class);
                intent.putExtra("url", "http://www.developer.example");
                intent.putExtra("heading", "Privacy Policy");
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same per-resume update as ContactUsActivity: the fixed tag "en", the default zone ID and
        // ANDROID_ID go to SessionState and then to preferences.
        TimeZone tz = TimeZone.getDefault();
        SessionState.localeTag = "en";
        SessionState.zoneId = tz.getID();
        SessionState.androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AppPreferences.commitString(this, PrefKeys.keyDeviceId, SessionState.androidId);
        AppPreferences.commitString(this, "HTTP_LOCALE", SessionState.localeTag);
        AppPreferences.commitString(this, "HTTP_TIMEZONE", SessionState.zoneId);
    }
}
