/*
 * Lets a signed-in user replace their phone number in two server round trips: the new number, with
 * its country code, is sent to request a one-time code, and then the six-digit code is sent to
 * confirm the change. One button drives both steps. Its current label is shared state that decides
 * which request a tap sends, and a text watcher on the code field flips that label. After a
 * successful confirmation, a notice appears whose OK view logs the change to three analytics
 * sinks, clears stored preferences and session fields, refreshes home-screen widgets and restarts
 * at the login screen with the back stack cleared. When the server refuses a step, a dialog shows
 * its notice and offers to resend the code or edit the number.
 */
package com.telbeno.wac.settings.profile;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.User;
import com.telbeno.wac.utils.custom.countrycodepicker.CountryCodePicker;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import app.ads.InsightsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneNoChangeActivity extends WacBaseActivity
{
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.txtOldPhoneNo)
    MaterialTextView txtOldPhoneNo;
    @BindView(R.id.countryCodeHolder)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.editNewPhoneNo)
    AppCompatEditText editNewPhoneNo;
    @BindView(R.id.editOtp)
    MaskedEditText editOtp;
    @BindView(R.id.txtResendOtp)
    MaterialTextView txtResendOtp;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    /**
     * Copied from the "user" intent extra in loadOldPhone, and stays null when that extra is
     * absent.
     */
    User user;
    /**
     * Set to this activity in onCreate and used for dialogs, toasts, the progress dialog and API
     * client creation.
     */
    Context context;
    /**
     * Assigned in initAnalytics during onCreate and reused later by trackPhoneChanged.
     */
    private FirebaseAnalytics firebaseAnalytics;


    /**
     * Records the screen name and one phone_no_change event carrying the device's Android ID and
     * the stored user id; it runs once for each onCreate.
     */
    private void initAnalytics()
    {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this,"CurrentScreen: Phone No Change  " ,null);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("phone_no_change", params);
    }

    /**
     * Routes the three tappable views to their handlers, so it must run after the views are bound
     * in onCreate.
     */
    private void setupClickListeners()
    {
        backButton.setOnClickListener(view -> onBackClicked(view));
        txtResendOtp.setOnClickListener(view -> onResendClicked(view));
        btnUpdate.setOnClickListener(view -> onUpdateClicked(view));
    }

    private void setupOtpWatcher()
    {
        editOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit of the code field. With exactly six raw (unmasked)
                // characters the button reads update, and otherwise it reads send OTP. For
                // example, deleting one digit of 123456 leaves five, so the next tap requests a
                // code again instead of verifying.
                if(editOtp.getRawText().length()==6)
                {
                    btnUpdate.setText(getString(R.string.update));
                }
                else
                {
                    btnUpdate.setText(getString(R.string.sendOtp));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_no_change);
        // Binding must follow setContentView because it looks up views in the inflated layout, and
        // every helper called below reads those bound fields.
        ButterKnife.bind(this);
        context = this;
        dayTv.setText("Phone number change");
        // The shared toolbar's add action is hidden on this screen.
        addButton.setVisibility(View.GONE);
        initAnalytics();
        setupClickListeners();
        loadOldPhone();
        setupOtpWatcher();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    private void loadOldPhone()
    {
        // Shows the current number as "+code - number": country code 44 and number 123456 become
        // "+44 - 123456". It also preselects the picker with the stored country, so the new number
        // defaults to the same country. Without the "user" extra, both views keep their layout
        // defaults.
        if(getIntent().hasExtra("user"))
        {
            user =  getIntent().getParcelableExtra("user");
            txtOldPhoneNo.setText("+"+user.getPhone_details().getCountry_code()+" - "+user.getPhone_details().getNumber());
            countryCodePicker.setDefaultCountryUsingNameCode(user.getPhone_details().getCountry());
        }
    }

    /**
     * Asks the server for a code for the new number in international form. Both callers check that
     * the field is not empty first, and every callback path closes the progress dialog opened
     * here.
     */
    private  void requestOtp()
    {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            String phone = editNewPhoneNo.getText().toString().trim();
            String actulaPhone = phone;
            // A leading zero is dropped before the country code is prefixed
            if(phone.charAt(0) == '0')
            {
                actulaPhone = phone.substring(1);
            }
            // The requested number is "+", then the picked country's code, then the digits. For
            // example, picker 44 and input "07123" give "+447123".
            api.getUpdatePhoneOtp("+"+countryCodePicker.getSelectedCountryCode()+actulaPhone).enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null)
                    {
                        if (response.isSuccessful())
                        {
                            final Gson gson = new Gson();
                            // The serialised response is built but not used
                            new StringBuilder().append("--").append(gson.toJson(response.body()));
                            // Only a successful code request enables the code field and shows the
                            // resend link; a refusal leaves both as they were and shows the
                            // server's notice instead.
                            if (response.body().getSuccess())
                            {
                                editOtp.setEnabled(true);
                                txtResendOtp.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                showNoticeDialog(response.body().getNotice());
                            }
                        }
                        else
                        {
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    }
                    else
                    {
                        // A missing body is reported as a generic error, whatever the status.
                        ErrorDialogs.showGenericError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable e) {
                    // A transport failure only closes the progress dialog; no message is shown and
                    // the code field stays unchanged.
                    AppUtils.dismissProgressDialog();
                }
            });
        }
        catch (NullPointerException en)
        {
            System.out.print("Caught the NullPointerException");
        }catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    /**
     * Resends using the number currently in the field, which may differ from the number the
     * earlier code was requested for; an empty field makes the tap do nothing.
     */
    private void onResendClicked(View view) {
        if(!TextUtils.isEmpty(editNewPhoneNo.getText()))
        {
            requestOtp();
        }
    }

    private void onUpdateClicked(View view) {
        // The button's label decides the step. While it reads send OTP (any code length other than
        // six), a code is requested; otherwise the entered code is verified.
        if(btnUpdate.getText().toString().equalsIgnoreCase(getString(R.string.sendOtp)))
        {
            if(!TextUtils.isEmpty(editNewPhoneNo.getText()))
            {
                requestOtp();
            }
            else
            {
                Toast.makeText(context, "Please enter phone no", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if(!TextUtils.isEmpty(editOtp.getRawText()))
            {
                // Dashes are stripped so that only the code characters are sent.
                String clearText = editOtp.getRawText().replace("-", "");
                verifyOtp(clearText);
            }
            else
            {
                Toast.makeText(context, "Please enter OTP", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a server notice in the shared information layout with its heading hidden. The
     * builder's buttons have empty labels, so the layout's own OK view closes it; that listener is
     * attached once the dialog exists.
     */
    private  void showNoticeDialog(String message)
    {
        @SuppressLint("InflateParams") View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView textView = customLayout.findViewById(R.id.txtOk);
        TextView txtInformationText= customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading= customLayout.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        textView.setOnClickListener(view -> dismissNoticeDialog(dialog, view));
    }

    private static void dismissNoticeDialog(AlertDialog dialog, View v)
    {
        dialog.dismiss();
    }

    /**
     * Shown when the server rejects a code. The OK view is relabelled to resend the code, and the
     * cancel view, made visible here, is relabelled to edit the number. Resend dismisses the
     * dialog and requests a fresh code for whatever number is now in the field; edit only
     * dismisses it, leaving the fields open for correction.
     */
    private void showResendOtpDialog(String message)
    {
        @SuppressLint("InflateParams") View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView textView = customLayout.findViewById(R.id.txtOk);
        TextView txtCancel = customLayout.findViewById(R.id.txtCancel);
        TextView txtInformationText = customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = customLayout.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText(message);
        textView.setText(getString(R.string.resendOtp));
        txtCancel.setText(getString(R.string.editPhoneNo));
        txtCancel.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        textView.setOnClickListener(view -> onResendConfirmed(dialog, view));
        txtCancel.setOnClickListener(view -> dismissEditDialog(dialog, view));
    }

    private static void dismissEditDialog(AlertDialog dialog, View v)
    {
        dialog.dismiss();
    }

    private void onResendConfirmed(AlertDialog dialog, View view)
    {
        dialog.dismiss();
        requestOtp();
    }

    /**
     * Logs one event name with an empty bundle to three sinks: FirebaseAnalytics directly,
     * AnalyticsManager as JSON, and EventTracker as a map plus the bundle. In this activity it is
     * called only after the user confirms the logout notice.
     */
    public  void trackPhoneChanged()
    {
        final Bundle param=new Bundle();
        firebaseAnalytics.logEvent("PH01_phone_number_changed_successfully",param);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.PH01_phone_number_changed_successfully, AppUtils.bundleToJson(param));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.PH01_phone_number_changed_successfully, AppUtils.bundleToMap(param), param);
    }

    /**
     * Sends only the code, without the number. The progress dialog opened here is closed in each
     * onResponse branch and in onFailure.
     */
    private void verifyOtp(String otp)
    {
        AppUtils.showProgressDialog(context);
        try
        {
            WorkplaceApi api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            api.updatePhone(otp).enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    if (response.body() != null)
                    {
                        if (response.isSuccessful())
                        {
                            AppUtils.dismissProgressDialog();
                            final Gson gson = new Gson();
                            // The serialised response is built but not used
                            new StringBuilder().append("--").append(gson.toJson(response.body()));
                            // On success the forced logout notice follows; a refusal offers
                            // resending the code or editing the number through
                            // showResendOtpDialog.
                            if (response.body().getSuccess())
                            {
                                showLogoutNotice();
                            }
                            else
                            {
                                showResendOtpDialog(response.body().getNotice());
                            }
                        }
                        else
                        {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    }
                    else
                    {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showGenericError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable e) {
                    AppUtils.dismissProgressDialog();
                }
            });
        }
        catch (NullPointerException en)
        {
            System.out.print("Caught the NullPointerException");
        }catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    /**
     * Tells the user they will be logged out. Its OK view is the way forward in this flow: tapping
     * it logs the change and then logs out.
     */
    private void showLogoutNotice()
    {
        @SuppressLint("InflateParams") View customLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView textView = customLayout.findViewById(R.id.txtOk);
        TextView txtInformationText= customLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading= customLayout.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText( getString(R.string.after_phone_chnage_logout_message));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        textView.setOnClickListener(view -> onLogoutConfirmed(dialog, view));
    }

    private void onLogoutConfirmed(AlertDialog dialog, View view)
    {
        // The dialog is dismissed before logoutAndRestart finishes this activity.
        dialog.dismiss();
        trackPhoneChanged();
        logoutAndRestart();
    }

    /**
     * Clears the signed-in state in this order: analytics buffers are flushed and reset, the
     * default page index goes back to 1, preferences are reset, AnalyticsManager is refreshed and
     * its external user id removed, cached workplaces and the referrer are dropped, insights user
     * data is cleared, and widgets are refreshed. Login then starts as a new task with the old
     * task cleared, so Back cannot return here.
     */
    private void logoutAndRestart()
    {
        AnalyticsTracker.instance.flushAndReset();
        SessionState.defaultPageIndex = 1;
        AppPreferences.resetPrefs(context);
        AnalyticsManager.instance.refresh();
        AnalyticsManager.instance.removeExternalUserId();
        SessionState.workplaceList = null;
        SessionState.referrerId = null;
        InsightsManager.getInstance().clearUserData();
        refreshWidgets();
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * For each of five widget providers, looks up the placed instance ids. Only when at least one
     * exists does it call that provider's onUpdate directly on a new instance, so those widgets
     * redraw right away.
     */
    private void refreshWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, RotaMediumWidget.class));
        if (appWidgetIds.length > 0) {
            new RotaMediumWidget().onUpdate(context, appWidgetManager, appWidgetIds);
        }

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, RotaSmallWidget.class));
        if (appWidgetIds.length > 0) {
            new RotaSmallWidget().onUpdate(context, appWidgetManager, appWidgetIds);
        }

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, RotaWeekWidget.class));
        if (appWidgetIds.length > 0) {
            new RotaWeekWidget().onUpdate(context, appWidgetManager, appWidgetIds);
        }

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PayslipWidget.class));
        if (appWidgetIds.length > 0) {
            new PayslipWidget().onUpdate(context, appWidgetManager, appWidgetIds);
        }

        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, RecordsWidget.class));
        if (appWidgetIds.length > 0) {
            new RecordsWidget().onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

}
