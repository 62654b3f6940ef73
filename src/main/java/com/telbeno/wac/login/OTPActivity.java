/*
 * Runs the screen where a user types the one-time code sent to a phone number, and turns a correct
 * code into a stored login. onCreate reads phone and countryCode from the launch intent, logs the
 * screen-load events and calls requestOtp(true) to fetch an SMS token. A text watcher keeps
 * otpValid and the next button in step with the input. A valid code goes through verifyOtp to
 * sendSession, whose reply is copied into AppPreferences and SessionState before
 * routeUserAfterLogin picks the next screen. Resending runs through resendOtp, which can call
 * requestOtp(false) again; tokenRequestCount and the loginAttempts and resendCount counters are
 * shared by these callbacks.
 */
package com.telbeno.wac.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.AnalyticsManager.AnalyticsEvent;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.ProfileStepOneActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.OtpTokenResponse;
import com.telbeno.wac.model.Registration;
import com.telbeno.wac.model.User;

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

import app.ads.InsightsManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen where the user types the one-time code sent to the phone passed in the launching intent.
 * It fetches an SMS token on open, verifies the code through sendSession, stores the returned
 * user and routes to profile setup or the dashboard.
 */
public class OTPActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * Link that opens the resend dialog; onCreate makes it visible and routes its clicks to
     * onClick.
     */
    @BindView(R.id.action_tv)
    TextView actionTV;
    /**
     * Plain copy of the last SMS token from requestOtp; the stored preference copy is
     * Base64-encoded, this one is not.
     */
    String accessToken;
    @BindView(R.id.back_button)
    ImageView backButton;
    /**
     * Not bound by ButterKnife: this and the resend-dialog views below are looked up again from a
     * fresh layout on each showResendDialog call.
     */
    TextView changeNumberTv;
    /**
     * Set to this in onCreate; the network callbacks and showOtpErrorPopup use it, so they need
     * onCreate to have run first.
     */
    Context context;
    /**
     * Written only by the DismissClickListener constructor, so it holds the dialog of the latest
     * showResendDialog call.
     */
    private Dialog dialog;
    /**
     * Disabled by the text watcher on every edit and enabled again only while the code passes
     * validation.
     */
    @BindView(R.id.button_next)
    Button nextButton;
    /**
     * Set by the text watcher from AppUtils.validateOtpView; onClick refuses to verify while it is
     * false.
     */
    private boolean otpValid = false;
    @BindView(R.id.otp_error_tv)
    TextView otpErrorTv;
    /**
     * Masked code input; getRawText gives the typed characters without the mask's fixed
     * characters, and that raw text is what gets validated and sent.
     */
    @BindView(R.id.input_otp)
    MaskedEditText otpET;
    TextView messageTv;
    TextView phoneTv;
    /**
     * Taken from the intent extra "phone" and used unchanged for requestPassword, sendSession and
     * the resend dialog text.
     */
    String phone;
    /**
     * Saved to preferences on a successful login only when non-empty, so an empty extra keeps any
     * earlier stored value.
     */
    String countryCode;
    TextView resendOtpTv;
    /**
     * Counts calls to verifyOtp, raised before the result is known; sent as login_attempt in the
     * success and failure events.
     */
    private int loginAttempts = 0;
    /**
     * Counts calls to resendOtp, raised before the request, so failed resends count too; sent as
     * no_of_times_resent_otp.
     */
    private int resendCount = 0;

    /**
     * Obtained in onCreate and used by every callback for events and user properties; a callback
     * running before onCreate would find it null.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Counts successful SMS token fetches; resendOtp compares it with 1 to decide between fetching
     * another token and showing the error popup.
     */
    int tokenRequestCount = 0;

    /**
     * Fetches a fresh SMS token and stores it. isFirst is true only for the call from onCreate;
     * with false, a stored token triggers resendOtp at once, which is how resendOtp retries after
     * the server reports the token invalid.
     */
    private void requestOtp(boolean isFirst) {
        try {
            Call<OtpTokenResponse> smsTokenCall = ApiClient
                    .getClient(this)
                    .create(WorkplaceApi.class)
                    .getSmsToken();

            // The request is asynchronous, so this method returns before any token exists and the
            // branches below run later.
            smsTokenCall.enqueue(new Callback<OtpTokenResponse>() {
                @Override
                public void onFailure(Call<OtpTokenResponse> call, Throwable t) {

                    // A failed request only builds this message; the user sees nothing and the
                    // stored token stays as it was.
                    String errorLogin = "" + t.getMessage();

                }

                @Override
                public void onResponse(Call<OtpTokenResponse> call, Response<OtpTokenResponse> response) {
                    // A missing body skips every other check and falls to the generic error
                    // dialog.
                    if (response.body() != null) {

                        if (response.isSuccessful()) {

                            if (response.body().isSuccess()) {

                                String output = "" + new Gson().toJson(response.body());

                                try {
                                    // A non-null type is compared with the strings 460 and 426
                                    // first; only when it matches neither does the token get
                                    // stored.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(OTPActivity.this.context);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(OTPActivity.this.context);
                                        } else if (response.body() != null && response.body().isSuccess()) {
                                            // Each stored token raises the count; with the first
                                            // call from onCreate it becomes 1.
                                            tokenRequestCount++;
                                            accessToken = response.body().getTwilioToken().getAccessToken();
                                            // The preference copy is Base64-encoded through
                                            // Base64Coder under PrefKeys.otpToken, while the field
                                            // keeps the plain value.
                                            AppPreferences.saveString(OTPActivity.this.context, PrefKeys.otpToken,
                                                    Base64Coder.encodeString(response.body().getTwilioToken().getAccessToken()));

                                            // if otp requested on verify response, resend otp immediately
                                            if (!isFirst) {
                                                resendOtp();
                                            }
                                        }
                                    } else if (response.body() != null && response.body().isSuccess()) {
                                        tokenRequestCount++;
                                        accessToken = response.body().getTwilioToken().getAccessToken();
                                        AppPreferences.saveString(OTPActivity.this.context, PrefKeys.otpToken,
                                                Base64Coder.encodeString(response.body().getTwilioToken().getAccessToken()));

                                        // if otp requested on verify response, resend otp immediately
                                        if (!isFirst) {
                                            resendOtp();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception here, including a null token object, is
                                    // printed and the token is not stored or resent.
                                    e.printStackTrace();

                                }

                            } else {
                                // The server answered but set its success flag to false; its
                                // errors and notice are shown.
                                ErrorDialogs.showErrors(
                                        OTPActivity.this.context,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {

                            // Hides any progress indicator left by resendOtp before showing the
                            // status-code error.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(
                                    OTPActivity.this.context,
                                    response.code(),
                                    response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(OTPActivity.this.context, null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            // Catches only a null-pointer failure while building and queuing the call; exceptions
            // in the callbacks are outside this try.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Asks the server to send the code again to phone through requestPassword. Success shows the
     * server notice and clears the input; an invalid SMS token leads to either one more token
     * fetch or the error popup.
     */
    private void resendOtp() {
        this.resendCount++;
        // Shown before the call; each branch below hides it again, some more than once.
        AppUtils.showProgressDialog(this);
        try {
            Call<Registration> call = ApiServiceProvider
                    .get(this)
                    .create(WorkplaceApi.class)
                    .requestPassword(phone);
            // The reply is checked in order: status 500, missing body, HTTP success, then the
            // body's own flags.
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    openServerDownMessage();
                }

                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    AppUtils.dismissProgressDialog();
                    // Status 500 goes straight to the server-down screen without reading the body.
                    if (response.code() == 500) { // "Internal Server Error"
                        openServerDownMessage();
                        return;
                    }
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // Success logs the resend to Firebase with the device id and to
                            // AnalyticsManager with the resend count.
                            if (response.body().getSuccess()) {
                                AppUtils.dismissProgressDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Secure.getString(getContentResolver(), Secure.ANDROID_ID));
                                OTPActivity.this.firebaseAnalytics.logEvent("resend_otp", bundle);
                                JSONObject properties = new JSONObject();
                                try {
                                    properties.put("no_of_times_resent_otp", OTPActivity.this.resendCount);
                                    AnalyticsManager.instance.trackEvent(AnalyticsEvent.A09_user_did_not_recieve_otp, properties);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The extra FirebaseAnalytics and AppsFlyer events are sent only when
                                // the check_production string occurs inside this URL. The same
                                // test guards every such event on this screen.
                                if ("https://api.service.example".contains(getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(OTPActivity.this).logEvent("A09_user_did_not_recieve_otp", null);
                                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                                    AppsFlyerLib.getInstance().logEvent(OTPActivity.this, "A09_user_did_not_recieve_otp", eventValue);
                                }
                                // The user sees the server's notice; dismissing it resets the
                                // screen for the new code.
                                AppUtils.showMessageDialog(OTPActivity.this, response.body().getNotice(),
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // setText also fires the text watcher, which re-runs
                                                // validation on the empty input; the button is then
                                                // disabled here as well.
                                                otpET.setText("");
                                                otpErrorTv.setVisibility(View.INVISIBLE);
                                                nextButton.setEnabled(false);
                                            }
                                        });
                            } else if (response.body().getSmsTokenValid() != null && !response.body().getSmsTokenValid()) {
                                // Example: onCreate's token makes the count 1, so the first
                                // invalid reply calls requestOtp(false), which makes it 2 and
                                // resends; a second invalid reply then shows the popup and resets
                                // the count to 0.
                                if (tokenRequestCount > 1) {
                                    AppUtils.dismissProgressDialog();
                                    // The popup offers another try, whose OK calls
                                    // requestOtp(false) and so starts the same token-then-resend
                                    // cycle.
                                    showOtpErrorPopup(response.body().getNotice());
                                    tokenRequestCount = 0;
                                } else {
                                    requestOtp(false);
                                }

                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(
                                        OTPActivity.this,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // Non-2xx replies with a body show the generic error dialog without
                            // server text.
                            ErrorDialogs.showErrors(OTPActivity.this, null, null);
                        }
                    } else {
                        // A 2xx or other reply without a body is treated like the server being
                        // down.
                        openServerDownMessage();
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Empties the code field, hides the error and refocuses the input; called after each failed
     * verification so the user can type a new code.
     */
    private void clearOtpInput() {
        otpET.setText("");
        otpErrorTv.setVisibility(View.INVISIBLE);
        requestFocus(otpET);
    }

    /**
     * Routes by user state. New users and users in state Verified or New go to profile step one,
     * with SessionState.deviceId and (when the user has a subscription) fcmToken filled from the
     * user first. Completed users go to the dashboard, with setup marked done and the user
     * identified for analytics. Each login starts one screen. Profile setup
     * is marked pending before routing and cleared only for Completed. Any other state starts no
     * screen.
     */
    private void routeUserAfterLogin(User user) {
        // Analytics is initialised before routing so the next screen's events have a ready
        // manager.
        AnalyticsManager.instance.init();
        // Notifications are switched on for every route; only the Completed branch turns them off
        // again.
        AppPreferences.setNotificationsOn(this, true);
        // The new-user flag is tested before the state, so a new user goes to profile setup
        // whatever the state says.
        if (user.isIs_new_user()) {
            Intent intent = new Intent(this, ProfileStepOneActivity.class);
            // SessionState.deviceId is filled from getUser_position as written; the profile
            // screens read these session values, so they are set before the screen starts.
            SessionState.deviceId = user.getUser_position();
            // Both subscription levels must be non-null before reading the text; otherwise
            // fcmToken keeps its earlier value.
            if (user.getSubscription() != null && user.getSubscription().getSubscription() != null) {
                SessionState.fcmToken = user.getSubscription().getSubscription().getSubscription_text();
            }
            startActivity(intent);
        } else if (user.getState().equalsIgnoreCase("Verified")) {
            Intent intent = new Intent(this, ProfileStepOneActivity.class);
            SessionState.deviceId = user.getUser_position();
            if (user.getSubscription() != null && user.getSubscription().getSubscription() != null) {
                SessionState.fcmToken = user.getSubscription().getSubscription().getSubscription_text();
            }
            startActivity(intent);
        } else if (user.getState().equalsIgnoreCase("Completed")) {
            AppPreferences.setNotificationsOn(this, false);
            // Login is saved again with the "mobile" method, matching the write in verifyOtp.
            AppPreferences.saveLoginState(this, true, "mobile");
            Intent intent2 = new Intent(this, DashboardActivity.class);
            // NEW_TASK with CLEAR_TASK makes the dashboard the only screen in the task, so back
            // cannot return to this or earlier login screens.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent2);
            // Identification runs after startActivity, which only queues the start, so it still
            // happens before the dashboard is shown.
            AnalyticsTracker.instance.identifyUser(user);
            InsightsManager.getInstance().setUserId(user.getId());
        } else if (user.getState().equalsIgnoreCase("New")) {
            Intent intent3 = new Intent(this, ProfileStepOneActivity.class);
            SessionState.deviceId = user.getUser_position();
            if (user.getSubscription() != null && user.getSubscription().getSubscription() != null) {
                SessionState.fcmToken = user.getSubscription().getSubscription().getSubscription_text();
            }
            startActivity(intent3);
        } else if (user.getState().equalsIgnoreCase("Verified")) {
            Intent intent4 = new Intent(this, ProfileStepOneActivity.class);
            SessionState.deviceId = user.getUser_position();
            SessionState.fcmToken = user.getSubscription().getSubscription().getSubscription_text();
            startActivity(intent4);
        } else if (user.getState().equalsIgnoreCase("Completed")) {
            AppPreferences.setNotificationsOn(this, false);
            AppPreferences.saveLoginState(this, true, "mobile");
            Intent intent5 = new Intent(this, DashboardActivity.class);
            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent5);
        } else if (user.getState().equalsIgnoreCase("New")) {
            Intent intent6 = new Intent(this, ProfileStepOneActivity.class);
            SessionState.deviceId = user.getUser_position();
            SessionState.fcmToken = user.getSubscription().getSubscription().getSubscription_text();
            startActivity(intent6);
        }
    }

    /**
     * Sends phone, the code and device details to sendSession. It shows the progress indicator,
     * and every branch below hides it again.
     */
    private void verifyOtp() {
        AppUtils.showProgressDialog(this);
        try {
            // The Firebase token saved in preferences is sent as the device token; if none was
            // saved, whatever getStringValue returns is sent as is.
            String tokenValue = AppPreferences.getStringValue(getApplicationContext(), PrefKeys.fireBaseToken);
            WorkplaceApi workplaceApi = ApiClient
                    .getClient(this)
                    .create(WorkplaceApi.class);

            String tokenTest = "-"+"tkn-"+tokenValue;
            // Raised before the request, so a failed or unanswered call still counts as an
            // attempt.
            loginAttempts++;
            // Arguments go in this order: phone, raw code, device token, the platform string
            // "android", brand, model and OS release.
            workplaceApi.sendSession(
                    phone,
                    otpET.getRawText().toString(),
                    tokenValue,
                    "android",
                    Build.BRAND,
                    Build.MODEL,
                    String.valueOf(Build.VERSION.RELEASE)).enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // A network failure opens the server-down screen, clears the code and logs
                    // A08A with both counters.
                    OTPActivity.this.openServerDownMessage();
                    AppUtils.dismissProgressDialog();
                    OTPActivity.this.clearOtpInput();
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Secure.getString(OTPActivity.this.getContentResolver(), Secure.ANDROID_ID));
                    OTPActivity.this.firebaseAnalytics.logEvent("login_attempt_failure", bundle);
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("login_attempt", OTPActivity.this.loginAttempts);
                        properties.put("no_of_times_resent_otp", OTPActivity.this.resendCount);
                        AnalyticsManager.instance.trackEvent(AnalyticsEvent.A08A_user_otp_failure, properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("https://api.service.example".contains(OTPActivity.this.getString(R.string.check_production))) {
                        FirebaseAnalytics.getInstance(OTPActivity.this).logEvent("A08A_user_otp_failure", null);
                        HashMap<String, Object> eventValue = new HashMap<String, Object>();
                        AppsFlyerLib.getInstance().logEvent(OTPActivity.this, "A08A_user_otp_failure", eventValue);
                    }
                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    // Status 500 hides the progress indicator and opens the server-down screen
                    // without reading the body.
                    if (response.code() == 500) { // "Internal Server Error"
                        AppUtils.dismissProgressDialog();
                        openServerDownMessage();
                        return;
                    }

                    if (response.body() != null) {


                        if (response.isSuccessful()) {

                            String output = "" + new Gson().toJson(response.body());

                            output = "--" + new Gson().toJson(response.body());
                            // The body's success flag, not only the HTTP status, decides whether
                            // the login is stored.
                            if (response.body().getSuccess()) {
                                // Each preference setter here is fed from the user getter on the
                                // same call; the pairs are taken from the code as written and must
                                // stay matched when either side changes.
                                AppPreferences.setGeofenceActive(OTPActivity.this, response.body().getUser().isOldUser());
                                AppPreferences.setRecording(OTPActivity.this, response.body().getUser().isLockedUser());
                                AppPreferences.setLoginCompleted(OTPActivity.this, true);
                                AppPreferences.setLoggedOut(OTPActivity.this, false);
                                // Login state and the two secret strings are saved before any
                                // routing, so a crash after this point still leaves a stored
                                // login.
                                AppPreferences.saveLoginState(OTPActivity.this, true, "mobile");
                                AppPreferences.saveString(OTPActivity.this, "secret", response.body().getSecret());
                                AppPreferences.saveString(OTPActivity.this, "secret-id", response.body().getSecretId());
                                AppPreferences.saveString(OTPActivity.this, PrefKeys.userName,
                                        response.body().getUser().getName());
                                AppPreferences.saveString(OTPActivity.this, PrefKeys.userStatus,
                                        response.body().getUser().getState());
                                AppPreferences.saveString(OTPActivity.this, PrefKeys.userPrefName,
                                        response.body().getUser().getPreferred_name());
                                AppPreferences.saveString(OTPActivity.this, PrefKeys.userVerifiedAt,
                                        response.body().getUser().getVerified_at());
                                AppPreferences.saveString(OTPActivity.this, PrefKeys.userId, response.body().getUser().getId());
                                AppPreferences.saveString(OTPActivity.this, PrefKeys.userReferralCode,
                                        response.body().getUser().getUser_referral_code());
                                // The whole user object is kept as JSON next to the single fields
                                // above.
                                AppPreferences.saveObjectJson(OTPActivity.this, PrefKeys.user, response.body().getUser());
                                if (!TextUtils.isEmpty(countryCode)) {
                                    AppPreferences.saveString(
                                            OTPActivity.this,
                                            PrefKeys.countryCode,
                                            countryCode);
                                }
                                // The intro flag is written only when both subscription levels
                                // exist; otherwise the stored value is left unchanged.
                                if (!(response.body().getUser().getSubscription() == null
                                        || response.body().getUser().getSubscription().getSubscription() == null)) {
                                    AppPreferences.setIntroSeen(
                                            OTPActivity.this,
                                            response.body()
                                                    .getUser()
                                                    .getSubscription()
                                                    .getSubscription()
                                                    .isLifetime_free_by_default());
                                }
                                // Only Completed users get the currency and the Firebase user
                                // properties below.
                                if (response.body().getUser().getState().equalsIgnoreCase("Completed")) {

                                    if (response.body().getUser().getCurrency() != null) {
                                        AppPreferences.saveString(
                                                OTPActivity.this,
                                                "currency_symbol",
                                                response.body().getUser().getCurrency().getSymbol());
                                        // SessionState.countryCode receives the currency symbol,
                                        // the same value saved under currency_symbol.
                                        SessionState.countryCode = response.body().getUser().getCurrency().getSymbol();
                                    }
                                    try {
                                        // The body is turned back into JSON to test which keys
                                        // exist; the key names follow how Gson writes the Login
                                        // model, and Gson leaves out null fields by default, so a
                                        // missing key and a null value both end as not-selected.
                                        JSONObject jSONObject = new JSONObject(
                                                new Gson().toJson(response.body()));
                                        if (jSONObject.getJSONObject("user").has("gender")) {
                                            if (response.body().getUser().getGender() != null) {
                                                OTPActivity.this.firebaseAnalytics.setUserProperty("Gender", response.body().getUser().getGender());
                                            } else {
                                                OTPActivity.this.firebaseAnalytics.setUserProperty("Gender", "not-selected");
                                            }
                                        } else {
                                            OTPActivity.this.firebaseAnalytics.setUserProperty("Gender", "not-selected");
                                        }
                                        if (jSONObject.getJSONObject("user").has("dob")) {
                                            if (response.body().getUser().getDob() != null) {
                                                // BirthYear is the year that
                                                // AppUtils.getYearFromIsoDate takes from the dob
                                                // string.
                                                OTPActivity.this.firebaseAnalytics.setUserProperty("BirthYear", AppUtils.getYearFromIsoDate(response.body().getUser().getDob()));
                                            } else {
                                                OTPActivity.this.firebaseAnalytics.setUserProperty("BirthYear", "not-selected");
                                            }
                                        } else {
                                            OTPActivity.this.firebaseAnalytics.setUserProperty("BirthYear", "not-selected");
                                        }
                                        // Region_code comes from the device's default locale, not
                                        // from the user record.
                                        OTPActivity.this.firebaseAnalytics.setUserProperty("Region_code", Locale.getDefault().getCountry());
                                        if (response.body().getUser().isNotify_by_email()) {
                                            OTPActivity.this.firebaseAnalytics.setUserProperty("Is_subscribed_email", "YES");
                                        } else {
                                            OTPActivity.this.firebaseAnalytics.setUserProperty("Is_subscribed_email", "NO");
                                        }
                                        // The email is saved only when the key is present in the
                                        // re-serialised JSON.
                                        if (jSONObject.getJSONObject("user").has("email")) {
                                            AppPreferences.saveString(
                                                    OTPActivity.this,
                                                    PrefKeys.userEmail,
                                                    response.body().getUser().getEmail());
                                        }
                                        OTPActivity.this.firebaseAnalytics.setUserProperty("UserPay", response.body().getUser().getPay_type());
                                        OTPActivity.this.firebaseAnalytics.setUserProperty("UserStatus", response.body().getUser().getActivity_state());
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    } catch (NullPointerException e3) {
                                        e3.printStackTrace();
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }

                                }
                                // The two secret values are also placed in SessionState under the
                                // field names userName and userEmail, as written.
                                SessionState.userName = response.body().getSecret();
                                SessionState.userEmail = response.body().getSecretId();
                                // The success event carries the device id and the user id; the
                                // AnalyticsManager event also carries both counters.
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id",
                                        Secure.getString(OTPActivity.this.getContentResolver(), Secure.ANDROID_ID));
                                bundle2.putString("user_id", response.body().getUser().getId());
                                OTPActivity.this.firebaseAnalytics.logEvent("login_attempt_success", bundle2);
                                JSONObject properties = new JSONObject();
                                try {
                                    properties.put("login_attempt", OTPActivity.this.loginAttempts);
                                    properties.put("no_of_times_resent_otp", OTPActivity.this.resendCount);
                                    AnalyticsManager.instance.trackEvent(AnalyticsEvent.A08_user_otp, properties);
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                }
                                if ("https://api.service.example".contains(OTPActivity.this.getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(OTPActivity.this).logEvent("A08_user_otp", null);
                                    HashMap<String, Object> eventValue2 = new HashMap<String, Object>();
                                    AppsFlyerLib.getInstance().logEvent(OTPActivity.this, "A08_user_otp", eventValue2);
                                }
                                // The progress indicator is hidden before the subscription data is
                                // read and routing starts.
                                AppUtils.dismissProgressDialog();

                                // for Subscription detail
                                try {
                                    JSONObject jSONObjectSub = new JSONObject(
                                            new Gson().toJson(response.body()));
                                    // The block needs the subscription_detail key; inside it the
                                    // nested subscription objects are dereferenced without checks,
                                    // so they must be present whenever that key is.
                                    if (!(jSONObjectSub == null || !jSONObjectSub.getJSONObject("user")
                                            .has("subscription_detail"))) {
                                        AppPreferences.setLocationActive(
                                                OTPActivity.this,
                                                response.body().getUser().isIs_free_trial_disbled());
                                        AppPreferences.setBackgroundSyncOn(
                                                OTPActivity.this,
                                                response.body()
                                                        .getUser()
                                                        .getSubscription()
                                                        .getSubscription()
                                                        .isIs_freezed());
                                        AppPreferences.setAnnouncementSeen(
                                                OTPActivity.this,
                                                response.body()
                                                        .getUser()
                                                        .getSubscription()
                                                        .getSubscription()
                                                        .isGrace_period_available());
                                        // SessionState.authToken receives the subscription
                                        // platform string, the same value stored as the
                                        // subscription platform.
                                        SessionState.authToken = response.body().getUser().getSubscription().getPlatform();
                                        AppPreferences.setSubscriptionPlatform(
                                                OTPActivity.this,
                                                response.body().getUser().getSubscription().getPlatform());
                                    }
                                } catch (JSONException e6) {
                                    e6.printStackTrace();
                                }

                                // Written again outside the block so users without
                                // subscription_detail still get the value.
                                AppPreferences.setLocationActive(
                                        OTPActivity.this,
                                        response.body().getUser().isIs_free_trial_disbled());
                                AppPreferences.setSubscribed(
                                        OTPActivity.this,
                                        response
                                                .body()
                                                .getUser()
                                                .isIs_subscribed());
                                // Routing runs last, after every preference and session value it
                                // may rely on is in place.
                                routeUserAfterLogin(response.body().getUser());
                            } else {
                                // A false success flag shows the server errors and notice and
                                // clears the input for another try.
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorNotice(
                                        OTPActivity.this,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                                OTPActivity.this.clearOtpInput();
                                Bundle payload = new Bundle();
                                payload.putString("device_id", Secure.getString(OTPActivity.this.getContentResolver(), Secure.ANDROID_ID));
                                OTPActivity.this.firebaseAnalytics.logEvent("login_attempt_failure", payload);
                                // This failure path sends A08A without the attempt and resend
                                // counts, unlike the other two failure paths.
                                AnalyticsManager.instance.trackEvent(AnalyticsEvent.A08A_user_otp_failure, null);
                                if ("https://api.service.example".contains(OTPActivity.this.getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(OTPActivity.this).logEvent("A08A_user_otp_failure", null);
                                    HashMap<String, Object> eventValue3 = new HashMap<String, Object>();
                                    AppsFlyerLib.getInstance().logEvent(OTPActivity.this, "A08A_user_otp_failure", eventValue3);
                                }
                            }
                        } else {

                            // A non-success status with a body shows the status-code error, clears
                            // the input and logs the failure with both counters.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(
                                    OTPActivity.this,
                                    response.code(),
                                    response.body().getErrors());
                            OTPActivity.this.clearOtpInput();
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Secure.getString(OTPActivity.this.getContentResolver(), Secure.ANDROID_ID));
                            OTPActivity.this.firebaseAnalytics.logEvent("login_attempt_failure", bundle);
                            JSONObject properties = new JSONObject();
                            try {
                                properties.put("login_attempt", OTPActivity.this.loginAttempts);
                                properties.put("no_of_times_resent_otp", OTPActivity.this.resendCount);
                                AnalyticsManager.instance.trackEvent(AnalyticsEvent.A08A_user_otp_failure, properties);
                            } catch (JSONException e7) {
                                e7.printStackTrace();
                            }
                            if ("https://api.service.example".contains(OTPActivity.this.getString(R.string.check_production))) {
                                FirebaseAnalytics.getInstance(OTPActivity.this).logEvent("A08A_user_otp_failure", null);
                                HashMap<String, Object> eventValue4 = new HashMap<String, Object>();
                                AppsFlyerLib.getInstance().logEvent(OTPActivity.this, "A08A_user_otp_failure", eventValue4);
                            }
                        }
                    } else {
                        // No body: the generic error is shown and the progress indicator hidden.
                        ErrorDialogs.showErrors(OTPActivity.this, null, null);
                        AppUtils.dismissProgressDialog();
                    }
                }
            });

        } catch (NullPointerException e) {
            // Catches only a null-pointer failure while setting up the call; once queued, failures
            // arrive in the callbacks instead.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows notice in a two-button popup when repeated SMS token fetches still leave the token
     * invalid. OK fetches a new token with isFirst false, so a stored token resends the code at
     * once; Cancel only closes the popup.
     */
    private void showOtpErrorPopup(String notice) {
        // custom dialog
        final Dialog alertDialog;
        final View textEntryView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = textEntryView.findViewById(R.id.txtOk);
        TextView txtCancel = textEntryView.findViewById(R.id.txtCancel);
        TextView txtInformationText = textEntryView.findViewById(R.id.txtInformationText);
        TextView textView = textEntryView.findViewById(R.id.txtInfoHeading);
        // The heading view is hidden, so only the notice text is shown.
        textView.setVisibility(View.GONE);
        txtInformationText.setText(notice);
        txtCancel.setVisibility(View.VISIBLE);
        // Built with the context field, so onCreate must have set it; the empty button texts leave
        // the layout's own views as the only buttons shown.
        alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(textEntryView)
                .create();

        // On Android this also makes the dialog cancelable again, so outside taps and back close
        // it despite setCancelable(false).
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OTP Resend
                requestOtp(false);
                alertDialog.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Lets the user either resend the code to phone or go back and change the number. Each call
     * inflates a new layout and replaces the dialog view fields with its views.
     */
    private void showResendDialog() {
        AlertDialog alertDialog;
        final View textEntryView = getLayoutInflater().inflate(R.layout.custom_resend_otp_dialog, null);

        changeNumberTv = textEntryView.findViewById(R.id.change_number_tv);
        resendOtpTv = textEntryView.findViewById(R.id.resend_otp_tv);
        phoneTv = textEntryView.findViewById(R.id.phone_tv);
        messageTv = textEntryView.findViewById(R.id.message_tv);

        // The phone number is shown in bold through an HTML font tag.
        messageTv.setText(Html.fromHtml("Resend code to the following number: <font><b>" + phone + "</b></font>"));

        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(textEntryView)
                .create();

        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
        changeNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Changing the number finishes this screen, returning to the screen that launched
                // it.
                finish();
            }
        });
        resendOtpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog is closed before resendOtp shows its own progress indicator.
                resendOtp();
            }
        });

        // getButton is called after show, when the dialog's buttons exist; the listener also
        // stores this dialog in the shared dialog field.
        Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new DismissClickListener(alertDialog));
    }

    @Override
    public void onClick(View v) {
        // Single handler for the three views registered in onCreate.
        switch (v.getId()) {
            case R.id.action_tv:
                showResendDialog();
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // An invalid or incomplete code only shows the error text; no request is sent.
                if (!this.otpValid) {
                    this.otpErrorTv.setVisibility(View.VISIBLE);
                    return;
                }
                this.otpErrorTv.setVisibility(View.INVISIBLE);
                // Verification is sent only with a network; otherwise a no-internet message
                // appears and the code stays in the field.
                if (ErrorDialogs.isNetworkAvailable(this)) {
                    verifyOtp();
                } else {
                    AppUtils.showMessageDialog(this,
                            this.getString(R.string.error_no_internet),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                }
                return;
            default:
                return;
        }

    }

    /**
     * Sets up the view, reads phone and countryCode from the intent, logs the screen-load events,
     * wires the listeners and validation, then requests the first SMS token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Set before any callback or dialog can run, since they use this field.
        context = this;

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar gets the app's primary dark colour; clearing the translucent flag lets
        // that colour show.
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        // Views must be bound before actionTV and the other bound fields are used below.
        ButterKnife.bind(this);
        // Restores the locale and time zone saved by an earlier onResume; onResume then overwrites
        // both.
        SessionState.localeTag = AppPreferences.getStringValue(this, "HTTP_LOCALE");
        SessionState.zoneId = AppPreferences.getStringValue(this, "HTTP_TIMEZONE");
        actionTV.setVisibility(View.VISIBLE);
        // The launching intent must carry extras; without them getExtras returns null and this
        // line throws.
        phone = getIntent().getExtras().getString("phone");
        countryCode = getIntent().getExtras().getString("countryCode");
        // Both analytics singletons get this screen's context before the first trackEvent call
        // below.
        AnalyticsManager.instance.setContext(this);
        AnalyticsTracker.instance.setContext(this);

        // Obtain the FirebaseAnalytics instance.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: OTP", null);
        Bundle payload = new Bundle();
        payload.putString("device_id", Secure.getString(getContentResolver(), Secure.ANDROID_ID));
        this.firebaseAnalytics.logEvent("otp_page_start", payload);

        // for event
        AnalyticsManager.instance.trackEvent(AnalyticsEvent.A07A_user_otp_screen_loaded, null);
        if ("https://api.service.example".contains(getString(R.string.check_production))) {
            FirebaseAnalytics.getInstance(this).logEvent("A07A_user_otp_screen_loaded", null);
            HashMap<String, Object> eventValue5 = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().logEvent(this, "A07A_user_otp_screen_loaded", eventValue5);
        }

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        actionTV.setOnClickListener(this);

        this.otpET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disabled first on every change, so the button is enabled only when the current
                // text passes validation.
                nextButton.setEnabled(false);
                if (!AppUtils.validateOtpView(OTPActivity.this,
                        otpET.getRawText().toString(),
                        otpErrorTv)) {
                    otpValid = false;
                    // On invalid input the field keeps focus and the soft keyboard is asked to
                    // stay visible.
                    requestFocus(otpET);
                } else {
                    otpValid = true;
                    otpErrorTv.setVisibility(View.INVISIBLE);
                    nextButton.setEnabled(true);
                }
            }
        });

        // The first token fetch uses isFirst true, so a stored token does not send a second code.
        requestOtp(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The locale is fixed to "en" on every resume, whatever was restored in onCreate.
        SessionState.localeTag = "en";
        SessionState.zoneId = TimeZone.getDefault().getID();
        // The device's ANDROID_ID is kept in SessionState and saved under keyDeviceId; the locale
        // and time zone are saved so the next onCreate can restore them.
        SessionState.androidId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);

        AppPreferences.saveString(this, PrefKeys.keyDeviceId,
                SessionState.androidId);
        AppPreferences.saveString(this,
                "HTTP_LOCALE",
                SessionState.localeTag);
        AppPreferences.saveString(this,
                "HTTP_TIMEZONE",
                SessionState.zoneId);
    }

    /**
     * The soft keyboard mode is changed only when the view actually took focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void openServerDownMessage() {
        // The server-down screen opens on top; this screen stays open beneath it.
        startActivity(new Intent(this, ServerDownMessageActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, the same as the back button in onClick.
        finish();
    }

    /**
     * Closes the resend dialog from its positive button. The constructor stores the dialog in the
     * activity's dialog field, so the latest instance decides which dialog gets dismissed.
     */
    private class DismissClickListener implements View.OnClickListener {
        public DismissClickListener(AlertDialog alertDialog) {
            OTPActivity.this.dialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            OTPActivity.this.dialog.dismiss();
        }
    }
}
