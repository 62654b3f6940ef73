/*
 * Runs the mobile-number sign-in screen: the user picks a country code and types a number, and
 * Next sends it to the registration service, opening OTPActivity with the returned phone on
 * success. onCreate records the locale, time zone and device id. If online, it then prefetches an
 * SMS token with requestOtp(true) and fetches static data, whose page URLs feed the privacy-policy
 * and terms links. MobileTextWatcher keeps mobileValid current, and validateAndRegister checks it
 * before calling registerMobile. When registration reports the SMS token invalid, registerMobile
 * and requestOtp(false) call each other, counted by otpAttemptCount, until showInformationPopup
 * ends the loop.
 */
package com.telbeno.wac.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.OtpTokenResponse;
import com.telbeno.wac.model.Registration;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.settings.ContactUsActivity;
import com.telbeno.wac.utils.custom.countrycodepicker.CountryCodePicker;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.util.Base64Coder;

import app.network.ApiClient;
import app.network.ApiServiceProvider;
import app.network.WorkplaceApi;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.input_layout_mobile)
    TextInputLayout mobileLayout;
    @BindView(R.id.input_mobile)
    TextInputEditText mobileET;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.terms_and_conditions_tv)
    TextView termsAndConditionsTv;
    @BindView(R.id.privacy_policy_tv)
    TextView privacyPolicyTv;
    @BindView(R.id.countryCodeHolder)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.txtContactUs)
    TextView txtContactUs;
    /**
     * Set only by MobileTextWatcher after each edit, and validateAndRegister sends nothing while
     * it is false. The validation in onCreate ignores its result, so an untouched field counts as
     * invalid.
     */
    private boolean mobileValid = false;
    private JSONObject requestParams;
    Context context;
    /**
     * accessToken receives the latest SMS token from requestOtp; the same value is also committed
     * Base64-encoded under PrefKeys.otpToken.
     */
    String accessToken, savedToken = null;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Counts successful SMS token fetches since the last reset. The onCreate prefetch makes it 1.
     * registerMobile fetches again while it is at most 1, and once it exceeds 1 shows the popup
     * and resets it to 0.
     */
    int otpAttemptCount = 0;

    /**
     * Fetches static data asynchronously. On success it saves the whole response and copies three
     * CMS page URLs into SessionState and preferences. The privacy-policy link reads
     * SessionState.privacyPolicyUrl and the terms link reads workplaceFilterText, so until this
     * completes those links open whatever those fields already held.
     */
    private void fetchStaticData() {

        try {

            WorkplaceApi service = ApiClient.getProvider(this).create(WorkplaceApi.class);

            Call<StaticDataResponse> call = service.getStaticData();

            call.enqueue(new Callback<StaticDataResponse>() {
                @Override
                public void onResponse(Call<StaticDataResponse> call, Response<StaticDataResponse> response) {

                    // A 500 is handled before the body check because Retrofit leaves body() null
                    // for error statuses; without it the null-body branch would show a generic
                    // dialog instead of the server-down screen.
                    if (response.code() == 500) {
                        AppUtils.dismissProgressDialog();
                        openServerDownMessage();
                        return;
                    }
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            // isSuccess is the payload's own flag; when it is false, the server's
                            // errors and notice are shown and nothing is saved.
                            if (response.body().isSuccess()) {


                                new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                try {
                                    // A null type and any type other than "460" or "426" take the
                                    // same save path; those two codes hand control to AppUtils
                                    // instead and store nothing.
                                    if (response.body().getType() != null) {

                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(context);

                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(context);

                                        } else {
                                            if (response.body() != null) {
                                                AppPreferences.saveStaticData(context, response.body());

                                                // workplaceFilterText and industryName here receive
                                                // the terms and basic-employee-rights URLs; onClick
                                                // opens workplaceFilterText as the terms page.
                                                SessionState.privacyPolicyUrl = response.body().getCmsPages().getPrivacy_policy().getUrl();
                                                AppPreferences.commitString(context, PrefKeys.privacyPolicy, response.body().getCmsPages().getPrivacy_policy().getUrl());

                                                SessionState.workplaceFilterText = response.body().getCmsPages().getTerms_and_conditions().getUrl();
                                                AppPreferences.commitString(context, PrefKeys.termsConditions, response.body().getCmsPages().getTerms_and_conditions().getUrl());

                                                SessionState.industryName = response.body().getCmsPages().getBasic_employee_rights().getUrl();
                                                AppPreferences.commitString(context, PrefKeys.basicEmployee, response.body().getCmsPages().getBasic_employee_rights().getUrl());

                                            }

                                        }
                                    } else {
                                        if (response.body() != null) {
                                            AppPreferences.saveStaticData(context, response.body());

                                            SessionState.privacyPolicyUrl = response.body().getCmsPages().getPrivacy_policy().getUrl();
                                            AppPreferences.commitString(context, PrefKeys.privacyPolicy, response.body().getCmsPages().getPrivacy_policy().getUrl());

                                            SessionState.workplaceFilterText = response.body().getCmsPages().getTerms_and_conditions().getUrl();
                                            AppPreferences.commitString(context, PrefKeys.termsConditions, response.body().getCmsPages().getTerms_and_conditions().getUrl());

                                            SessionState.industryName = response.body().getCmsPages().getBasic_employee_rights().getUrl();
                                            AppPreferences.commitString(context, PrefKeys.basicEmployee, response.body().getCmsPages().getBasic_employee_rights().getUrl());

                                        }
                                    }
                                } catch (Exception e) {
                                    // A missing CMS page object throws inside the copies above.
                                    // The catch stops the remaining copies, so the fields after
                                    // the failing one keep their earlier values, while
                                    // saveStaticData has already run.
                                    e.printStackTrace();
                                }

                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showServerError(context, response.code(), response.body().getErrors());

                        }
                    } else {
                        // Reached when the body is null, which includes non-500 error statuses,
                        // since Retrofit puts those in errorBody().
                        ErrorDialogs.showErrorDialog(context, null, null);

                    }

                }

                @Override
                public void onFailure(Call<StaticDataResponse> call, Throwable e) {

                    new StringBuilder().append("").append(e.getMessage());
                    // Unlike the requestOtp prefetch, a transport failure here always opens the
                    // server-down screen, even during onCreate.
                    openServerDownMessage();

                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches a fresh SMS token. isFirst is true only for the onCreate prefetch, which stores the
     * token without registering. false means a registration is waiting, so success calls
     * registerMobile again. Each successful fetch increments otpAttemptCount, which is what ends
     * the retry loop.
     */
    private void requestOtp(final boolean isFirst) {

        try {

            WorkplaceApi service = ApiClient.getProvider(this).create(WorkplaceApi.class);

            Call<OtpTokenResponse> call = service.getSmsToken();

            call.enqueue(new Callback<OtpTokenResponse>() {
                @Override
                public void onResponse(Call<OtpTokenResponse> call, Response<OtpTokenResponse> response) {

                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            if (response.body().isSuccess()) {


                                new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                try {
                                    if (response.body().getType() != null) {

                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(context);

                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(context);

                                        } else {
                                            // isSuccess was already checked above, so this block
                                            // runs for every successful body whose type is neither
                                            // of the two codes.
                                            if (response.body() != null && response.body().isSuccess()) {
                                                otpAttemptCount++;
                                                accessToken = response.body().getTwilioToken().getAccessToken();
                                                AppPreferences.commitString(context, PrefKeys.otpToken, Base64Coder.encodeString(response.body().getTwilioToken().getAccessToken()));
                                                // Only a retry re-registers; the prefetch never
                                                // showed a progress dialog, so it leaves none to
                                                // dismiss.
                                                if (!isFirst)
                                                    registerMobile();
                                            }

                                        }
                                    } else {
                                        if (response.body() != null && response.body().isSuccess()) {
                                            otpAttemptCount++;
                                            accessToken = response.body().getTwilioToken().getAccessToken();
                                            AppPreferences.commitString(context, PrefKeys.otpToken, Base64Coder.encodeString(response.body().getTwilioToken().getAccessToken()));
                                            if (!isFirst) registerMobile();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Every error path here dismisses the progress dialog, because a
                                // retry from registerMobile left it showing.
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showServerError(context, response.code(), response.body().getErrors());

                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(context, null, null);

                    }

                }

                @Override
                public void onFailure(Call<OtpTokenResponse> call, Throwable e) {

                    // A transport failure does not call registerMobile, so otpAttemptCount is left
                    // unchanged. After a rejected registration it ends the wait as registration's
                    // own failure does; the prefetch shows nothing.
                    new StringBuilder().append("").append(e.getMessage());
                    if (!isFirst) {
                        openServerDownMessage();
                        AppUtils.dismissProgressDialog();
                    }

                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Empties the number field, hides the layout's error and refocuses the field with the keyboard
     * forced visible. Emptying the text also fires MobileTextWatcher, which re-validates the empty
     * value.
     */
    private void clearMobileField() {
        mobileET.setText("");
        mobileLayout.setErrorEnabled(false);
        requestFocus(mobileET);
    }

    /**
     * Entry point for the Next button. An invalid number runs validateFieldByType with an empty
     * list and the "Enter Mobile Number" message. A valid one registers only if ErrorDialogs
     * reports a network, and otherwise gets a dismiss-only dialog.
     */
    private void validateAndRegister() {
        if (!mobileValid) {
            AppUtils.validateFieldByType(context, mobileET, mobileLayout, new ArrayList<String>(), "Enter Mobile Number");

        } else {
            if (ErrorDialogs.isNetworkAvailable(context)) {
                registerMobile();
            } else {
                AppUtils.showMessageDialog(context, getString(R.string.error_no_internet),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
            }
        }

    }

    /**
     * Passes the server-returned phone and the picker's current country code as separate extras;
     * this activity is not finished, so it stays on the back stack.
     */
    private void openOtpScreen(String phoneNumber) {
        Intent intent = new Intent(this.context, OTPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNumber);
        bundle.putString("countryCode", countryCodePicker.getSelectedCountryCode());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a '+'-prefixed international number and posts it, using the referral endpoint when
     * SessionState.referrerId is non-empty. The progress dialog shown first stays up during a
     * token retry and is dismissed in the other response and failure branches. Called from
     * validateAndRegister and from requestOtp(false).
     */
    private void registerMobile() {
        AppUtils.showProgressDialog(context);
        try {

            WorkplaceApi workplaceApiService = ApiServiceProvider.get(context).create(WorkplaceApi.class);
            // charAt below throws on an empty field; the generic catch at the end absorbs it, so
            // no request is enqueued.
            String mobileNumber = mobileET.getText().toString();

            // Drop a leading trunk zero before adding the country code
            if (mobileNumber.charAt(0) == '0') {
                mobileNumber = mobileNumber.substring(1);
            }
            // For example, "09876543210" with code "91" becomes "9876543210" and then
            // "+919876543210"; only one leading zero is dropped.
            mobileNumber = "+" + countryCodePicker.getSelectedCountryCode() + mobileNumber;

            Call<Registration> request = null;

            // A non-null, non-zero-length referrerId selects the referral registration call.
            // Both other cases use plain registration.
            if (SessionState.referrerId != null) {
                if (SessionState.referrerId.length() > 0) {
                    request = workplaceApiService.registrationNumber(mobileNumber, SessionState.referrerId);

                } else {
                    request = workplaceApiService.createRegistration(mobileNumber);
                }

            } else {
                request = workplaceApiService.createRegistration(mobileNumber);
            }


            // Retrofit delivers these callbacks on the main thread, so the dialog and view calls
            // inside them run on the UI thread.
            request.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {

                    if (response.code() == 500) {
                        AppUtils.dismissProgressDialog();
                        openServerDownMessage();
                        return;
                    }
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));

                            if (response.body().getSuccess()) {

                                // The third-party calls below run only when the check_production
                                // string occurs inside the fixed backend address string.
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A06_login_user_mobile_number_success, null);

                                if ("https://api.backend.example".contains(getString(R.string.check_production))) {

                                    FirebaseAnalytics.getInstance(context).logEvent("A06_login_user_mobile_number_success", null);
                                    Map<String, Object> eventValues = new HashMap<>();
                                    AppsFlyerLib.getInstance().logEvent(context, "A06_login_user_mobile_number_success", eventValues);

                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                // device_id is read fresh from ANDROID_ID for each event rather
                                // than from SessionState.androidId, which onCreate set to the same
                                // value.
                                firebaseAnalytics.logEvent("registration_attempt_success", bundle);

                                // Login state is saved with false and "mobile" before handing off
                                // to OTPActivity.
                                AppPreferences.saveLoginState(context, false, "mobile");
                                AppUtils.dismissProgressDialog();
                                openOtpScreen(response.body().getUser().getPhone());
                            } else {

                                // SMS token rejected: fetch a new one and retry, or ask the user after repeated attempts
                                if (response.body().getSmsTokenValid() != null && !response.body().getSmsTokenValid()) {

                                    // After a successful prefetch the count is 1, so the first
                                    // rejection fetches again (count 2) and the second rejection
                                    // shows the popup. If the prefetch failed, the count starts at
                                    // 0 and a third rejection is needed.
                                    if (otpAttemptCount > 1) {
                                        AppUtils.dismissProgressDialog();
                                        showInformationPopup(response.body().getNotice());
                                        // Resetting lets the popup's OK start the loop afresh: OK
                                        // fetches a token (count 1), so two more rejections lead
                                        // back here.
                                        otpAttemptCount = 0;
                                    } else {
                                        requestOtp(false);
                                    }

                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                                    // The field is cleared on every failure except a token
                                    // rejection, which keeps the number for the retry.
                                    clearMobileField();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    firebaseAnalytics.logEvent("registration_attempt_failure", bundle);

                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A07_login_user_mobile_number_failure, null);

                                    if ("https://api.backend.example".contains(getString(R.string.check_production))) {

                                        FirebaseAnalytics.getInstance(context).logEvent("A07_login_user_mobile_number_failure", null);
                                        Map<String, Object> eventValues = new HashMap<>();
                                        AppsFlyerLib.getInstance().logEvent(context, "A07_login_user_mobile_number_failure", eventValues);

                                    }
                                }
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showServerError(context, response.code(), response.body().getErrors());
                            clearMobileField();
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            firebaseAnalytics.logEvent("registration_attempt_failure", bundle);

                            if ("https://api.backend.example".contains(getString(R.string.check_production))) {

                                FirebaseAnalytics.getInstance(context).logEvent("A07_login_user_mobile_number_failure", null);
                                Map<String, Object> eventValues = new HashMap<>();
                                AppsFlyerLib.getInstance().logEvent(context, "A07_login_user_mobile_number_failure", eventValues);

                            }
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(context, null, null);

                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    // On a transport failure the server-down screen opens first; then the progress
                    // dialog and the field are cleared and the failure events are logged.
                    openServerDownMessage();
                    AppUtils.dismissProgressDialog();
                    clearMobileField();
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    firebaseAnalytics.logEvent("registration_attempt_failure", bundle);

                    if ("https://api.backend.example".contains(getString(R.string.check_production))) {

                        FirebaseAnalytics.getInstance(context).logEvent("A07_login_user_mobile_number_failure", null);
                        Map<String, Object> eventValues = new HashMap<>();
                        AppsFlyerLib.getInstance().logEvent(context, "A07_login_user_mobile_number_failure", eventValues);

                    }

                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    /**
     * Shown after repeated token rejections, with the server's notice as text. The heading is
     * hidden and both custom buttons are visible; the builder's own buttons have empty labels. OK
     * fetches a new token, and on success requestOtp re-runs registerMobile, which shows its own
     * progress dialog.
     */
    private void showInformationPopup(String message) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.custom_popup_information, null);

        final TextView txtOk = view.findViewById(R.id.txtOk);
        final TextView txtCancel = view.findViewById(R.id.txtCancel);
        final TextView txtInformationText = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);

        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText(message);

        txtCancel.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(view);
        final AlertDialog dialog = builder.create();
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, overriding
        // setCancelable(false), so back or an outside tap closes it without a retry.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Listeners are attached after show(); this works because the views came from the inflated
        // layout before the dialog was built.
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp(false);
                dialog.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Single listener for the five views registered in onCreate; the country picker and the mobile
     * field are not routed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                validateAndRegister();
                break;
            case R.id.privacy_policy_tv:

                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                firebaseAnalytics.logEvent("log_in_privacy_policy", bundle);

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A04_log_in_privacy_policy_clicked, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A04_log_in_privacy_policy_clicked, null, null);

                Intent intent = new Intent(context, InAppBrowserActivity.class);
                intent.putExtra("url", SessionState.privacyPolicyUrl);
                intent.putExtra("heading", "Privacy Policy");
                startActivity(intent);
                break;
            case R.id.terms_and_conditions_tv:

                Bundle bundle1 = new Bundle();
                bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                firebaseAnalytics.logEvent("log_in_terms_and_conditions", bundle1);

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A05_log_interms_and_conditions_clicked, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A05_log_interms_and_conditions_clicked, null, null);

                Intent intent2 = new Intent(context, InAppBrowserActivity.class);
                intent2.putExtra("url", SessionState.workplaceFilterText);
                intent2.putExtra("heading", "Terms & Conditions");
                startActivity(intent2);
                break;
            case R.id.txtContactUs:

                Intent intent1 = new Intent(context, ContactUsActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * ButterKnife.bind must come before the first use of any bound field, or those fields are
     * still null when the listeners and spans are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        Window window = getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, hence both flag calls first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        ButterKnife.bind(this);

        TimeZone tz = TimeZone.getDefault();

        // localeTag holds the fixed locale "en" and zoneId the device time zone ID, for
        // example "Asia/Kolkata". Both are persisted under the HTTP_LOCALE and HTTP_TIMEZONE keys
        // below.
        SessionState.localeTag = "en";
        SessionState.zoneId = tz.getID();

        // The ANDROID_ID is also stored as the device id preference.
        SessionState.androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        AppPreferences.commitString(context, PrefKeys.keyDeviceId, SessionState.androidId);
        AppPreferences.commitString(context, "HTTP_LOCALE", SessionState.localeTag);
        AppPreferences.commitString(context, "HTTP_TIMEZONE", SessionState.zoneId);

        // The view is invisible yet gets the listener; invisible views take no clicks, so back
        // navigation here comes from the system back key.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        termsAndConditionsTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        txtContactUs.setOnClickListener(this);

        requestParams = new JSONObject();

        EventTracker.instance.setContext(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Login", null);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        firebaseAnalytics.logEvent("log_in_page_start", bundle);

        AnalyticsManager.instance.setContext(this);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A05A_log_in_page_loaded, null);

        // Third-party event tracking only runs against the production backend
        if ("https://api.backend.example".contains(getString(R.string.check_production))) {

            FirebaseAnalytics.getInstance(context).logEvent("A05A_log_in_page_loaded", null);
            Map<String, Object> eventValues = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(context, "A05A_log_in_page_loaded", eventValues);

        }

        ArrayList<String> validatedFields = new ArrayList<>();
        validatedFields.add("mobile");

        // Runs the mobile validation once on the initial field with no message. Its result is
        // ignored, so mobileValid stays false until the first edit.
        AppUtils.validateFieldByType(context, mobileET, mobileLayout, validatedFields, "");

        // Shared pixel size for the privacy-policy and contact-us spans below, each covering its
        // whole string in turquoise.
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_2);

        SpannableString contactText = new SpannableString(" Privacy Policy");
        contactText.setSpan(new StyleSpan(Typeface.NORMAL), 0, contactText.length(), 0);
        contactText.setSpan(new AbsoluteSizeSpan(textSize), 0, contactText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contactText.setSpan(new ForegroundColorSpan(getColor(R.color.turquoise)), 0, contactText.length(), 0);

        // Appends to whatever text the layout already gave the view: first by_continuing_1, then
        // the styled " Privacy Policy", whose leading space separates the two.
        privacyPolicyTv.append(getResources().getString(R.string.by_continuing_1));
        privacyPolicyTv.append(contactText);

        // The token prefetch and the static data fetch are both asynchronous and can finish in
        // either order. Offline, neither runs, and nothing else in this activity calls
        // fetchStaticData.
        if (ErrorDialogs.isNetworkAvailable(context)) {
            requestOtp(true);
            fetchStaticData();
        } else {
            AppUtils.showMessageDialog(context, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }

        // From here on, user edits and clearMobileField update mobileValid through this watcher.
        mobileET.addTextChangedListener(new MobileTextWatcher(mobileET));

        SpannableString spannableString = new SpannableString("Contact us");
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), 0);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.turquoise)), 0, spannableString.length(), 0);

        txtContactUs.append("");
        txtContactUs.append(spannableString);

    }

    /**
     * Forces the soft keyboard visible only when the view accepts focus; used by clearMobileField
     * and by the watcher on invalid input.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Starts ServerDownMessageActivity without finishing this screen, so back returns here.
     */
    private void openServerDownMessage() {
        Intent intent = new Intent(this, ServerDownMessageActivity.class);
        startActivity(intent);
    }

    /**
     * Re-validates the mobile field after each edit and stores the verdict in the outer
     * mobileValid. Next is disabled at the start of each pass and re-enabled in both outcomes. An
     * invalid number therefore still reaches validateAndRegister, which shows the error prompt.
     */
    private class MobileTextWatcher implements TextWatcher {
        /**
         * Reused on every edit: cleared and refilled with "mobile" each time, so the list never
         * grows past one entry.
         */
        ArrayList<String> validatedFields = new ArrayList<>();
        private View inputView;

        private MobileTextWatcher(View view) {
            this.inputView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            nextButton.setEnabled(false);

            // Only the mobile field's id is handled; for any other view the switch does nothing
            // and Next stays disabled.
            switch (inputView.getId()) {

                case R.id.input_mobile:

                    validatedFields.clear();
                    validatedFields.add("mobile");

                    if (!AppUtils.validateFieldByType(context, mobileET, mobileLayout, validatedFields, "")) {
                        mobileValid = false;
                        // Invalid input keeps focus on the field and forces the keyboard up.
                        requestFocus(mobileET);
                        nextButton.setEnabled(true);
                    } else {
                        mobileValid = true;
                        if (mobileValid) {
                            nextButton.setEnabled(true);
                        }
                    }
                    break;

            }
        }

    }

    /**
     * Closes this screen directly with finish().
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
