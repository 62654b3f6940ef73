/*
 * Runs the first onboarding profile step: the user enters a preferred name and an email, may tick
 * a contact consent box, and on Next the values go to the server through Retrofit. Two
 * TextWatchers on each field keep a validity flag up to date and shrink long text. onNextClicked
 * reads those flags and the check box, then submits, shows field errors or asks for consent in a
 * dialog. A successful reply saves the preferred name and opens ProfileStepTwoActivity, while
 * failures show error dialogs or the server-down screen. The load, consent, success and failure
 * points each log analytics events.
 */
package com.telbeno.wac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.igenius.customcheckbox.CustomCheckBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the Next and back buttons. onClick tells them apart by view
 * id.
 */
public class ProfileStepOneActivity extends WacBaseActivity implements View.OnClickListener {


    /**
     * The bound fields are filled in by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.input_layout_preferred_name)
    TextInputLayout preferredNameLayout;
    @BindView(R.id.input_preferred_name)
    TextInputEditText preferredNameET;
    @BindView(R.id.input_layout_email)
    TextInputLayout emailLayout;
    @BindView(R.id.input_email)
    TextInputEditText emailET;
    @BindView(R.id.declaration_tv)
    TextView declarationTv;
    @BindView(R.id.declaration_check_box)
    CustomCheckBox declarationCheckBox;
    /**
     * Reassigned each time the consent dialog opens, so they always refer to the views of the
     * latest dialog.
     */
    Button okButton, cancelButton;
    TextView messageTextView;

    /**
     * True only during the 2000 ms after a first back press. A second press within that window
     * exits.
     */
    boolean backPressedOnce = false;
    private FirebaseAnalytics analytics;
    private boolean debugFlag = false;
    /**
     * Both validity flags start false and only InputValidationWatcher sets them, so a field that
     * was never edited counts as invalid. declarationAccepted follows the check box only through
     * the declaration text and the consent dialog.
     */
    private boolean preferredNameValid, emailValid, declarationAccepted =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_step_one);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, so both flag changes come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        // Must follow setContentView, because the bound fields are looked up in the inflated
        // layout. It must also precede every listener setup below.
        ButterKnife.bind(this);
        // setContext runs before the trackEvent calls later in this method.
        AnalyticsManager.instance.setContext(this);
        // Copies two stored strings into the shared SessionState each time the screen is created.
        SessionState.userName = AppPreferences.getStringValue(this,"secret");
        SessionState.userEmail = AppPreferences.getStringValue(this,"secret-id");
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Onboarding Profile", null);
        Bundle screenLoadBundle = new Bundle();
        // Each Firebase event bundle here carries the device's Settings.Secure ANDROID_ID and the
        // stored user id.
        screenLoadBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        screenLoadBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_profile_screen_one_loaded", screenLoadBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A11A_user_profile_screen_one_loaded, null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("onboarding_profile_start", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A11_user_profile, null);
        // The third-party loggers run only when the check_production string occurs in this URL
        // text. The same test guards every FirebaseAnalytics and AppsFlyer call in this class.
        if ("https://api.backend.example".contains(getString(R.string.check_production))) {
            FirebaseAnalytics logger = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            logger.logEvent("A11_user_profile", params);

            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(this, "A11_user_profile", eventParams);

            FirebaseAnalytics.getInstance(this).logEvent("A11A_user_profile_screen_one_loaded", null);
            Map<String, Object> eventMap = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(this, "A11A_user_profile_screen_one_loaded", eventMap);
        }
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        preferredNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Picks a font size from the text length, testing the longest threshold first. 33
                // or more characters give 12sp, 31–32 give 14sp, 29–30 give 16sp, 27–28 give 18sp
                // and 25–26 give 20sp. For example, 29 characters fail the first test and pass the
                // second, giving 16sp. At 24 or fewer no branch runs, so the size last set stays
                // even after text is deleted.
                if (preferredNameET.getText().toString().length() > 32) {
                    preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                } else if (preferredNameET.getText().toString().length() > 30) {
                    preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                } else if (preferredNameET.getText().toString().length() > 28) {
                    preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (preferredNameET.getText().toString().length() > 26) {
                    preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (preferredNameET.getText().toString().length() > 24) {
                    preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same length ladder as the preferred name field. For example, 27 characters give
                // 18sp, and at 24 or fewer the size is left as it was.
                if (emailET.getText().toString().length() > 32) {
                    emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                } else if (emailET.getText().toString().length() > 30) {
                    emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                } else if (emailET.getText().toString().length() > 28) {
                    emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (emailET.getText().toString().length() > 26) {
                    emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (emailET.getText().toString().length() > 24) {
                    emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        declarationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the declaration text toggles the check box and keeps declarationAccepted
                // in step with it.
                if (declarationCheckBox.isChecked()) {

                    declarationCheckBox.setChecked(false, true);
                    declarationAccepted = false;

                } else {
                    declarationCheckBox.setChecked(true, true);
                    declarationAccepted = true;
                }
            }
        });

        // A second watcher on each field. Every TextWatcher added to a view runs, so resizing and
        // validation both happen on each edit.
        preferredNameET.addTextChangedListener(new InputValidationWatcher(preferredNameET));
        emailET.addTextChangedListener(new InputValidationWatcher(emailET));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog shown during submission is also closed whenever the screen pauses or
        // is destroyed, so it does not stay up after the user leaves.
        AppUtils.dismissProgressDialog();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {

        // Only the two views given this listener in onCreate reach here. Any other id falls
        // through with no action.
        switch (view.getId()) {

            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // Notifications are switched on as soon as Next is tapped, before any validation
                // or request.
                AppPreferences.setNotificationsOn(this, true);
                onNextClicked();
                break;
        }

    }



    /**
     * Submit the required API for application.
     */
    private void submitIfValid() {
        // Submission needs both fields valid. The consent box is not required here, and its state
        // is sent as it stands. If either field is invalid, both fields are passed to
        // validateFieldByType with an empty list and a prompt text.
        if (preferredNameValid && emailValid) {
            new StringBuilder().append("(): ").append(debugFlag).append(preferredNameValid).append(emailValid).append(declarationAccepted);
            // The dialog is shown before the call is queued and is closed in either callback.
            AppUtils.showProgressDialog(this);
            sendProfileUpdate();
            // The consent event is logged right after the request is queued, without waiting for
            // the reply.
            if (declarationCheckBox.isChecked()) {

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A12_user_email_subscription_checked, null);
                if ("https://api.backend.example".contains(getString(R.string.check_production))) {
                    FirebaseAnalytics logger = FirebaseAnalytics.getInstance(this);
                    Bundle params = new Bundle();
                    params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    logger.logEvent("A12_user_email_subscription_checked", params);

                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    AppsFlyerLib.getInstance().logEvent(this, "A12_user_email_subscription_checked", eventParams);
                }
            }
        } else {
            AppUtils.validateFieldByType(ProfileStepOneActivity.this, preferredNameET, preferredNameLayout, new ArrayList<String>(), "Enter Preferred name");
            AppUtils.validateFieldByType(ProfileStepOneActivity.this, emailET, emailLayout, new ArrayList<String>(), "Enter Email");
        }
    }

    private void onNextClicked() {
        // With the box ticked, submitIfValid decides using the flags. With it unticked, a valid
        // email first opens the consent dialog. An invalid email only re-validates the email field
        // and leaves the name field as it is.
        if (declarationCheckBox.isChecked()) {
            new StringBuilder().append("(): ").append(debugFlag).append(preferredNameValid).append(emailValid).append(declarationAccepted);

            submitIfValid();
        } else {
            if (emailValid) {
                showEmailConsentDialog();
            } else {
                AppUtils.validateFieldByType(ProfileStepOneActivity.this, emailET, emailLayout, new ArrayList<String>(), "Enter Email");
            }
        }
    }

    private void goToStepTwo() {
        // Saves the login state before moving on. This activity is not finished, so it stays below
        // step two in the back stack.
        AppPreferences.saveLoginState(this, true, "mobile");
        Intent intent = new Intent(this, ProfileStepTwoActivity.class);
        startActivity(intent);
    }

    private void sendProfileUpdate() {
        try {
            // Sends the raw field texts and the check box state as the text true or false.
            WorkplaceApi workplaceApi = ApiClient2.from(this).create(WorkplaceApi.class);
            Call<Login> call = workplaceApi.updateUserContact(preferredNameET.getText().toString(), emailET.getText().toString(), String.valueOf(declarationCheckBox.isChecked()));
            // Retrofit's enqueue runs the request in the background and calls onResponse or
            // onFailure on the main thread.
            call.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    AppUtils.dismissProgressDialog();
                    // A 500 goes straight to the server-down screen, before the body is examined.
                    if (response.code() == 500) {
                        goToServerDownMessage();
                        return;
                    }
                    {
                        // From here there are four outcomes. A non-null body with success true
                        // moves on, and one with success false shows the server's errors and
                        // notice. A non-null body on a non-2xx status goes to showApiError, and a
                        // null body shows the generic error dialog.
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                String jsonResponse = new Gson().toJson(response.body());
                                new StringBuilder().append("--").append(new Gson().toJson(response.body()));


                                if (response.body().getSuccess()) {
                                    // The preferred name echoed back by the server, not the typed
                                    // text, is what gets stored in SessionState and preferences.
                                    SessionState.shiftStartText = response.body().getUser().getPreferred_name();
                                    AppPreferences.setNotificationsOn(ProfileStepOneActivity.this, true);
                                    AppPreferences.commitString(ProfileStepOneActivity.this,
                                            PrefKeys.userPrefName,
                                            response.body().getUser().getPreferred_name());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(ProfileStepOneActivity.this, PrefKeys.userId));
                                    analytics.logEvent("user_profile_screen_one_success", bundle);
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A11B_user_profile_screen_one_success, null);
                                    if ("https://api.backend.example".contains(getString(R.string.check_production))) {
                                        FirebaseAnalytics.getInstance(ProfileStepOneActivity.this).logEvent("A11B_user_profile_screen_one_success", null);
                                        Map<String, Object> eventValue = new HashMap<String, Object>();
                                        AppsFlyerLib.getInstance().logEvent(ProfileStepOneActivity.this, "A11B_user_profile_screen_one_success", eventValue);
                                    }
                                    goToStepTwo();
                                } else {
                                    ErrorDialogs.showErrors(ProfileStepOneActivity.this, response.body().getErrors(), response.body().getNotice());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(ProfileStepOneActivity.this, PrefKeys.userId));
                                    analytics.logEvent("user_profile_screen_one_failure", bundle);
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A11C_user_profile_screen_one_failure, null);
                                    if ("https://api.backend.example".contains(getString(R.string.check_production))) {
                                        FirebaseAnalytics.getInstance(ProfileStepOneActivity.this).logEvent("A11C_user_profile_screen_one_failure", null);
                                        Map<String, Object> eventValue = new HashMap<String, Object>();
                                        AppsFlyerLib.getInstance().logEvent(ProfileStepOneActivity.this, "A11C_user_profile_screen_one_failure", eventValue);
                                    }
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showApiError(ProfileStepOneActivity.this, response.code(), response.body().getErrors());
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(ProfileStepOneActivity.this, PrefKeys.userId));
                                analytics.logEvent("user_profile_screen_one_failure", bundle);
                                if ("https://api.backend.example".contains(getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(ProfileStepOneActivity.this).logEvent("A11C_user_profile_screen_one_failure", null);
                                    Map<String, Object> eventValue = new HashMap<String, Object>();
                                    AppsFlyerLib.getInstance().logEvent(ProfileStepOneActivity.this, "A11C_user_profile_screen_one_failure", eventValue);
                                }

                            }

                        } else {
                            ErrorDialogs.showErrors(ProfileStepOneActivity.this, null, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // A call that got no reply at all also opens the server-down screen, just as a
                    // 500 does.
                    goToServerDownMessage();
                    AppUtils.dismissProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(ProfileStepOneActivity.this, PrefKeys.userId));
                    analytics.logEvent("user_profile_screen_one_failure", bundle);
                    if ("https://api.backend.example".contains(getString(R.string.check_production))) {
                        FirebaseAnalytics.getInstance(ProfileStepOneActivity.this).logEvent("A11C_user_profile_screen_one_failure", null);
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        AppsFlyerLib.getInstance().logEvent(ProfileStepOneActivity.this, "A11C_user_profile_screen_one_failure", eventValue);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Builds the consent prompt from a custom layout. The builder's own buttons get empty labels
     * and no listeners, and the layout's two buttons carry the actions.
     */
    private void showEmailConsentDialog() {
        final AlertDialog alertDialog;
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_warning_dialog, null);
        okButton = (Button) dialogLayout.findViewById(R.id.button_ok);
        cancelButton = (Button) dialogLayout.findViewById(R.id.button_cancel);
        messageTextView = (TextView) dialogLayout.findViewById(R.id.message_tv);
        messageTextView.setText("Oh no! We can see that you haven\u2019t tapped the circle that enables us to contact you. You will only benefit from our emails and we promise we won\u2019t spam. Are you sure you want to continue?");
        cancelButton.setText("Continue");
        okButton.setText("Ok, take my email");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);

        alertDialog = alertDialogBuilder.create();
        // An outside touch closes the dialog without submitting and without changing the check
        // box.
        alertDialog.setCanceledOnTouchOutside(true);
        //Show the dialog
        alertDialog.show();
        // "Continue" submits with the box left unticked, so the request sends false.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                submitIfValid();
            }
        });

        // "Ok, take my email" ticks the box first, so the request sends true.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                declarationCheckBox.setChecked(true, true);
                declarationAccepted = true;
                alertDialog.dismiss();
                submitIfValid();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and any activities below it in the task that share
        // its affinity.
        if (backPressedOnce) {

            finishAffinity();
            super.onBackPressed();
            return;
        }

        // The first press only sets the flag and shows the hint toast.
        backPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.hint_back_press_close), Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag resets.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;

            }
        }, 2000);
    }

    private void goToServerDownMessage() {
        Intent intent = new Intent(this, ServerDownMessageActivity.class);
        startActivity(intent);
    }

    /**
     * If the view takes focus, the window is asked to keep the soft keyboard showing.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Watches the value change on the preferred name and email fields to perform the validation.
     */
    private class InputValidationWatcher implements TextWatcher {
        /**
         * Each instance keeps its own list. It is cleared and refilled with one entry on every
         * edit, so entries from earlier edits do not build up.
         */
        ArrayList<String> errors = new ArrayList<String>();
        private View inputView;

        private InputValidationWatcher(View inputView) {
            this.inputView = inputView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each instance serves one field. inputView decides which field's views and which
            // validity flag it uses.
            switch (inputView.getId()) {
                case R.id.input_preferred_name:
                    errors.clear();
                    errors.add("");
                    // An invalid value clears the flag and moves focus back to the field with the
                    // keyboard up.
                    if (!AppUtils.validateFieldByType(ProfileStepOneActivity.this, preferredNameET, preferredNameLayout, errors, "")) {
                        preferredNameValid = false;
                        requestFocus(preferredNameET);
                    } else {
                        preferredNameValid = true;
                    }
                    break;

                case R.id.input_email:
                    errors.clear();
                    // The email case differs from the name case only in its list entry and in the
                    // flag and views it uses.
                    errors.add("email");
                    if (!AppUtils.validateFieldByType(ProfileStepOneActivity.this, emailET, emailLayout, errors, "")) {
                        emailValid = false;
                        requestFocus(emailET);
                    } else {
                        emailValid = true;
                    }
                    break;


            }
        }
    }
}
