/*
 * Collects the date of birth, gender and currency for the second onboarding step, sends them to
 * the server, and on success opens the welcome screen. onCreate binds the views, logs analytics
 * events, routes taps to onClick and then calls init, which fills the currency field from cached
 * static data or fetches that data from the network. Each picker (the date dialog, the gender
 * sheet and the currency sheet) sets both the value to send and a matching valid flag.
 * validateAndSubmit calls submitProfile only when dobValid, genderValid and currencySelected are
 * all true. The success path copies the returned user data into preferences and SessionState, sets
 * analytics user properties and calls finishOnboarding.
 */
package com.telbeno.wac;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.User;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.settings.profile.CurrencyAdapter;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for its own views, so onClick dispatches every tap by view id.
 */
public class ProfileStepTwoActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used by the network callbacks and dialogs, where plain
     * "this" would refer to the anonymous class.
     */
    Context context;

    @BindView(R.id.back_button) ImageView backButton;
    @BindView(R.id.input_dob) TextInputEditText dobET;
    @BindView(R.id.inputGender) TextInputEditText inputGender;
    @BindView(R.id.inputCurrency) TextInputEditText inputCurrency;
    @BindView(R.id.input_layout_gender) TextInputLayout inputLayoutGender;
    @BindView(R.id.dob_layout) TextInputLayout dobLayout;
    @BindView(R.id.button_gender_toggle) SingleSelectToggleGroup genderToggle;
    @BindView(R.id.button_next) Button nextButton;
    @BindView(R.id.currency_spinner) Spinner currencySpinner;

    @BindView(R.id.male_rd) RadioButton maleRd;
    @BindView(R.id.female_rd) RadioButton femaleRd;
    @BindView(R.id.others_rd) RadioButton othersRd;
    @BindView(R.id.gender_error_tv) TextView genderErrorTv;

    /**
     * A new dialog is built on every showDobPicker call; the field only keeps the latest one.
     */
    DatePickerDialog datePickerDialog;
    private FirebaseAnalytics analytics;
    boolean isSet = false;

    /**
     * A zero dobDay means no date has been picked yet. dobMonth is 1-based (January is 1), while
     * DatePicker months are 0-based, so showDobPicker converts in both directions.
     */
    int dobDay =0;
    int dobMonth=0;
    int dobYear=0;
    /**
     * All three stay null until the user picks a value. dobText and gender are sent to the server
     * as they are, and validateAndSubmit checks for null here to decide which field errors to
     * show.
     */
    String dobText = null, gender = null, currencyId = null;
    StaticDataResponse staticData;
    /**
     * Filled by init from cached static data or by fetchStaticData; its first entry becomes the
     * default currency.
     */
    public ArrayList<Currency> currencies = null;
    private boolean flagX= false, flagY = false, flagZ = false;
    /**
     * These flags gate submission in validateAndSubmit; currencySelected starts false because it
     * has no initializer.
     */
    private boolean dobValid =false, genderValid =false, currencySelected, flagC= false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, or the bound fields would have
        // nothing to find.
        setContentView(R.layout.activity_profile_step_two);
        //---------------change status bar color
        context =this;
        Window window = getWindow();
        // A custom status bar color only shows when the window draws system bar backgrounds and
        // the translucent status flag is cleared, so both flags change before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        // Copies two stored strings into SessionState on each creation of the screen.
        SessionState.userName = AppPreferences.getStringValue(context,"secret");
        SessionState.userEmail = AppPreferences.getStringValue(context,"secret-id");
        // Binding must happen after setContentView and before any listener setup below, because
        // every @BindView field is null until then.
        ButterKnife.bind(this);
        // Both analytics helpers receive the context before the first trackEvent call uses them.
        AnalyticsManager.instance.setContext(context);
        AnalyticsTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A11E_user_profile_screen_two_loaded,null);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this,"CurrentScreen: Onboarding Profile",null);
        Bundle bundle = new Bundle();
        // The event bundle carries the device's ANDROID_ID and the stored user id, so every event
        // from this screen can be tied to the same device and user.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context,PrefKeys.userId));
        analytics.logEvent("user_profile_screen_two_loaded",bundle);

        //------------------Tracking------------------
        if("https://api.backend.example".contains(getString(R.string.check_production))) {
            FirebaseAnalytics.getInstance(context).logEvent("A11E_user_profile_screen_two_loaded", null);
            HashMap<String, Object> values = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(context, "A11E_user_profile_screen_two_loaded", values);
        }

        // All five views share this activity as their listener; onClick tells them apart by id.
        nextButton.setOnClickListener(this);
        dobET.setOnClickListener(this);
        inputGender.setOnClickListener(this);
        inputCurrency.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // long presses are consumed so the fields cannot be edited by hand
        inputGender.setOnLongClickListener(view -> onGenderLongClick(view));
        inputCurrency.setOnLongClickListener(view -> onCurrencyLongClick(view));
        dobET.setOnLongClickListener(view -> onDobLongClick(view));
        // Whenever the date text changes, the watcher runs field validation and updates dobValid.
        dobET.addTextChangedListener(new FieldValidationWatcher(dobET));
        // Runs last because it writes into inputCurrency, which must already be bound.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared progress dialog that init or validateAndSubmit may have left open, so
        // it does not stay on screen after the activity is gone.
        AppUtils.dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also runs when another screen, such as the server-down screen, covers this one, so a
        // progress dialog left open by a network call is closed then too.
        AppUtils.dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The locale tag is always fixed to "en", while the zone id comes
        // from the device default (for example "Europe/Paris"). All three values are written to
        // preferences with commitString.
        TimeZone tz = TimeZone.getDefault();
        SessionState.localeTag = "en";
        SessionState.zoneId = tz.getID();
        SessionState.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppPreferences.commitString(this, PrefKeys.deviceId, SessionState.androidId);
        AppPreferences.commitString(this, "HTTP_LOCALE", SessionState.localeTag);
        AppPreferences.commitString(this, "HTTP_TIMEZONE", SessionState.zoneId);
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus; if requestFocus
     * returns false, nothing changes.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Closes the currency sheet without touching currencyId or currencySelected, so an earlier
     * choice stays in effect.
     */
    private static void dismissCurrencyDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Closes the gender sheet and keeps any earlier gender choice and genderValid as they are.
     */
    private static void dismissGenderDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }


    /**
     * Every gender selector follows the same steps: it stores the lowercase value sent to the
     * server, shows it in the field, restores full opacity, clears the error shown by
     * validateAndSubmit and closes the sheet. Only the stored string differs between them.
     */
    private void selectMaleGender(AlertDialog dialog, View view) {
        genderValid = true;
        gender = "male";
        inputGender.setText(AppUtils.capitalizeFirst("male"));
        inputGender.setAlpha(1f);
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectFemaleGender(AlertDialog dialog, View view) {
        genderValid = true;
        gender = "female";
        inputGender.setText(AppUtils.capitalizeFirst("female"));
        inputGender.setAlpha(1f);
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectTransgenderGender(AlertDialog dialog, View view) {
        genderValid = true;
        gender = "transgender";
        inputGender.setText(AppUtils.capitalizeFirst("transgender"));
        inputGender.setAlpha(1f);
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectNonBinaryGender(AlertDialog dialog, View view) {
        genderValid = true;
        gender = "non-binary";
        inputGender.setText(AppUtils.capitalizeFirst("non-binary"));
        inputGender.setAlpha(1f);
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectAgenderGender(AlertDialog dialog, View view) {
        genderValid = true;
        gender = "agender";
        inputGender.setText(AppUtils.capitalizeFirst("agender"));
        inputGender.setAlpha(1f);
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    /**
     * The stored value contains spaces and is sent to the server exactly as written here.
     */
    private void selectPreferNotToDiscloseGender(AlertDialog dialog, View view) {
        genderValid = true;
        gender = "prefer not to disclose";
        inputGender.setText(AppUtils.capitalizeFirst("prefer not to disclose"));
        inputGender.setAlpha(1f);
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void onNextClicked() {
        validateAndSubmit();
    }

    /**
     * Opens the birth-date picker, starting either at a default date or at the last chosen date,
     * and limits how recent a date can be picked.
     */
    private void showDobPicker() {
        // This calendar is also reused inside the listener to format the month name of the chosen
        // date.
        Calendar today = Calendar.getInstance();
        int yearResult = 0, monthResult = 0, dateResult = 0;
        // On first open the picker starts at 1 January of the year twenty years before the current
        // one, because monthResult stays 0 (January) and dateResult becomes 1.
        if(dobDay==0) {
            dateResult=1;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -20);
            yearResult = cal.get(Calendar.YEAR);
        }else{
            // On later opens the picker restores the previous choice. The stored 1-based month is
            // turned back into the picker's 0-based month, so a stored 3 (March) becomes 2.
            yearResult = dobYear;
            dateResult = dobDay;
            monthResult = dobMonth - 1;
        }
        datePickerDialog = new DatePickerDialog(context,R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The "MMM" pattern uses the default locale and gives an abbreviated month name
                // such as "Mar".
                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                today.set(year, month, day);
                String month_name = month_date.format(today.getTime());
                String dayVal = String.valueOf(day);
                // The displayed text combines the day with its suffix, the month name and the
                // year, so day 21 of March shows as "21st Mar" followed by the year.
                dobET.setText(day + daySuffix(day)+ " "+month_name + " "+ year);
                // The value sent to the server is day/month/year with the month made 1-based and
                // no zero padding: day 5 with picker month 2 becomes "5/3/" plus the year.
                dobText = day+"/"+(month+1)+"/"+year;
                // setText above has already fired the validation watcher; this line sets the flag
                // again after a successful pick.
                dobValid =true;
                dobDay=day;
                dobMonth=month+1;
                dobYear=year;
            }
        }, yearResult, monthResult, dateResult);

        // users must be at least 13 by the end of the year
        Calendar calendar = Calendar.getInstance();
        // With the current year Y, the maximum date becomes 31 December of Y-13. The time of day
        // stays at the current time, and every later date is disabled in the picker.
        calendar.add(Calendar.YEAR, -13);
        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
        // The dialog buttons exist only once the dialog is shown, so their colors are set after
        // show(); getButton would return null before that.
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Returns the English ordinal suffix for a day number. The range 11 to 13 is checked first
     * because those numbers end in 1, 2 or 3 but take "th": 12 gives "th", 22 gives "nd" and 31
     * gives "st".
     */
    private String daySuffix(int n) {
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Sends gender, dobText and currencyId to the server, then handles four outcomes: a server
     * error, a successful save, a rejection and a network failure.
     */
    private void submitProfile() {
        try {
            // Uses the ApiClient2 client, while fetchStaticData uses ApiClient.
            WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            // The call runs asynchronously; Retrofit on Android delivers onResponse and onFailure
            // on the main thread, so the UI can be updated directly in them.
            workplaceApi.updateUserGenderDobCurrency(gender, dobText, currencyId).enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    // Closes the progress dialog opened by validateAndSubmit before any branch
                    // runs, so it is never left open after a response.
                    AppUtils.dismissProgressDialog();

                    // HTTP 500 goes straight to the server-down screen before the body is read,
                    // and no error dialog is shown.
                    if(response.code()==500) {
                        openServerDownScreen();
                        return;
                    }else if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            String s = gson.toJson(response.body());

                            // The body's own success flag decides between storing the user and
                            // showing the server's errors.
                            if (response.body().getSuccess()) {
                                // If any step in this block throws JSONException or
                                // NullPointerException, the remaining storing steps are skipped,
                                // but the success events and finishOnboarding below still run.
                                try {
                                    // Save User data and move to next level
                                    SessionState.shiftStartText = response.body().getUser().getPreferred_name();
                                    AppPreferences.commitString(context, PrefKeys.userPrefName,response.body().getUser().getPreferred_name());
                                    // The currency symbol is stored under "currency_symbol" and is
                                    // also placed in SessionState.countryCode.
                                    AppPreferences.commitString(context, "currency_symbol",response.body().getUser().getCurrency().getSymbol());
                                    SessionState.countryCode = response.body().getUser().getCurrency().getSymbol();

                                    SessionState.isReviewExternally= response.body().getUser().isReview_externally();
                                    SessionState.isExternallyReviewed= response.body().getUser().isExternally_reviewed();
                                    SessionState.isInternallyReviewed = response.body().getUser().isInternally_reviewed();

                                    // The review flags, pay type and activity state are stored as
                                    // strings through String.valueOf, so a boolean is saved as
                                    // "true" or "false".
                                    AppPreferences.commitString(context, PrefKeys.reviewExternally,String.valueOf(response.body().getUser().isReview_externally()));
                                    AppPreferences.commitString(context, PrefKeys.externallyReviewed,String.valueOf(response.body().getUser().isExternally_reviewed()));
                                    AppPreferences.commitString(context, PrefKeys.internallyReviewed,String.valueOf(response.body().getUser().isInternally_reviewed()));
                                    AppPreferences.commitString(context, PrefKeys.userPayType,String.valueOf(response.body().getUser().getPay_type()));
                                    AppPreferences.commitString(context, PrefKeys.userActivityState,String.valueOf(response.body().getUser().getActivity_state()));

                                    // Both the subscription and its inner subscription are checked
                                    // for null before the lifetime-free flag is read.
                                    if(response.body().getUser().getSubscription()!=null && response.body().getUser().getSubscription().getSubscription()!=null){
                                        AppPreferences.setIntroSeen(context, response.body().getUser().getSubscription().getSubscription().isLifetime_free_by_default());
                                    }

                                    // The body is serialized again with Gson and parsed into a
                                    // JSONObject, so the presence of keys inside "user" can be
                                    // tested. Gson leaves out null fields by default, so a null
                                    // gender or dob shows up here as a missing key, and the
                                    // property becomes "not-selected".
                                    JSONObject jsonObject = new JSONObject(gson.toJson(response.body()));
                                    if(jsonObject.getJSONObject("user").has("gender")) {
                                        if (response.body().getUser().getGender() != null)
                                            analytics.setUserProperty("Gender", response.body().getUser().getGender());
                                        else
                                            analytics.setUserProperty("Gender", "not-selected");
                                    }else{
                                        analytics.setUserProperty("Gender", "not-selected");
                                    }
                                    // A present dob key is turned into a birth year by
                                    // AppUtils.getYearFromIsoDate; a missing key gives
                                    // "not-selected".
                                    if(jsonObject.getJSONObject("user").has("dob")) {
                                        if(response.body().getUser().getGender()!=null)
                                            analytics.setUserProperty("BirthYear", AppUtils.getYearFromIsoDate(response.body().getUser().getDob()));
                                        else
                                            analytics.setUserProperty("BirthYear", "not-selected");
                                    }else{
                                        analytics.setUserProperty("BirthYear", "not-selected");
                                    }
                                    // The region is the country of the device's default locale,
                                    // for example "US", not a value from the server.
                                    analytics.setUserProperty("Region_code", Locale.getDefault().getCountry());

                                    // The email subscription property is reduced to "YES" or "NO"
                                    // from the notify_by_email flag.
                                    if (response.body().getUser().isNotify_by_email()) {
                                        analytics.setUserProperty("Is_subscribed_email", "YES");
                                    } else {
                                        analytics.setUserProperty("Is_subscribed_email", "NO");
                                    }
                                    analytics.setUserProperty("UserPay", response.body().getUser().getPay_type());
                                    analytics.setUserProperty("UserStatus", response.body().getUser().getActivity_state());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e){
                                    e.printStackTrace();
                                }

                                // Two events, the step success and the end of onboarding, are
                                // logged with the same device and user ids.
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(context,PrefKeys.userId));
                                analytics.logEvent("user_profile_screen_two_success",bundle2);

                                Bundle bundle3 = new Bundle();
                                bundle3.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle3.putString("user_id", AppPreferences.getStringValue(context,PrefKeys.userId));
                                analytics.logEvent("onboarding_profile_end",bundle3);

                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A11F_user_profile_screen_two_success, null);

                                //------------------Tracking------------------
                                if ("https://api.backend.example".contains(getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(context).logEvent("A11F_user_profile_screen_two_success", null);
                                    HashMap<String, Object> values = new HashMap<>();
                                    AppsFlyerLib.getInstance().logEvent(context, "A11F_user_profile_screen_two_success", values);
                                }

                                // Leaves this screen for the welcome screen; it runs after the
                                // analytics calls so those are issued first.
                                finishOnboarding(response.body().getUser());
                            } else {
                                // The server answered but reported failure. Its errors and notice
                                // are shown, and failure events are logged.
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context,PrefKeys.userId));
                                analytics.logEvent("user_profile_screen_two_failure",bundle);
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A11G_user_profile_screen_two_failure,null);

                                //------------------Tracking------------------
                                if("https://api.backend.example".contains(getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(context).logEvent("A11G_user_profile_screen_two_failure", null);
                                    HashMap<String, Object> values = new HashMap<>();
                                    AppsFlyerLib.getInstance().logEvent(context, "A11G_user_profile_screen_two_failure", values);
                                }
                            }
                        } else {
                            // A non-2xx reply that still has a body: the status code and errors
                            // are shown, and failure events are logged.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, response.code(), response.body().getErrors());

                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(context,PrefKeys.userId));
                            analytics.logEvent("user_profile_screen_two_failure",bundle);
                            //------------------Tracking------------------
                            if("https://api.backend.example".contains(getString(R.string.check_production))) {
                                FirebaseAnalytics.getInstance(context).logEvent("A11G_user_profile_screen_two_failure", null);
                                HashMap<String, Object> values = new HashMap<>();
                                AppsFlyerLib.getInstance().logEvent(context, "A11G_user_profile_screen_two_failure", values);
                            }
                        }
                    } else {
                        // Any other status with no body shows a generic error dialog with no
                        // details; the progress dialog was already closed at the top of
                        // onResponse.
                        ErrorDialogs.showErrors(context, null, null);
                    }
                }

                // Retrofit calls this when the request could not complete, for example on a
                // network error or a response that could not be converted.
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // Starting the server-down screen pauses this activity, and onPause closes the
                    // progress dialog as well.
                    openServerDownScreen();
                    AppUtils.dismissProgressDialog();

                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(context,PrefKeys.userId));
                    analytics.logEvent("user_profile_screen_two_failure",bundle);

                    //------------------Tracking------------------
                    if("https://api.backend.example".contains(getString(R.string.check_production))) {
                        FirebaseAnalytics.getInstance(context).logEvent("A11G_user_profile_screen_two_failure", null);
                        HashMap<String, Object> values = new HashMap<>();
                        AppsFlyerLib.getInstance().logEvent(context, "A11G_user_profile_screen_two_failure", values);
                    }
                }
            });
        } catch (NullPointerException ir){
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends the profile only when all three flags are true. Otherwise it recomputes the date and
     * gender flags from whether a value exists and marks the missing fields. For example, with a
     * date picked but no gender, the date error is cleared, the gender field shows field_required
     * and no request is sent; a later tap checks again.
     */
    private void validateAndSubmit() {
        if (dobValid && currencySelected && genderValid) {
            AppUtils.showProgressDialog(context);
            submitProfile();
        } else {
            if (dobText == null) {
                dobLayout.setError(getString(R.string.field_required));
                dobValid = false;
            } else {
                dobLayout.setErrorEnabled(false);
                dobValid = true;
            }
            if (currencyId == null) {
                // Currency has no error layout, so a missing currency is reported only with a
                // toast.
                Toast.makeText(this, "Please choose your currency", Toast.LENGTH_SHORT).show();
            }
            if (gender == null) {
                inputLayoutGender.setError(getString(R.string.field_required));
                genderValid = false;
            } else {
                inputLayoutGender.setErrorEnabled(false);
                genderValid = true;
            }
        }
    }

    /**
     * Prefers cached static data. The currencies are copied into a new list, which is also placed
     * in SessionState and saved to preferences, and the first entry becomes the default choice.
     * Without a usable cache it fetches the data when the network is available; otherwise it shows
     * a no-internet message.
     */
    private void init() {
        staticData = AppPreferences.getStaticData(this);
        if (staticData!= null && staticData.getCurrencies()!= null && !staticData.getCurrencies().isEmpty()) {
            this.currencies = new ArrayList<>();
            this.currencies.addAll(staticData.getCurrencies());

            SessionState.currencyList = this.currencies;
            AppPreferences.saveCurrencies(context, this.currencies);

            showSelectedCurrency(this.currencies);
        } else {
            if(ErrorDialogs. isNetworkAvailable(this)){
                // The progress dialog opened here is closed by fetchStaticData's response
                // branches, or by onPause when the server-down screen opens.
                AppUtils.showProgressDialog(context);
                fetchStaticData();
            }else{
                AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The message dialog only closes itself. The currency field stays
                            // empty and currencySelected stays false, so Next shows the currency
                            // toast.
                            dialog.cancel();
                        }
                });
            }
        }
    }

    /**
     * Opens the server-down screen on top of this one; this activity is not finished and stays in
     * the back stack.
     */
    private void openServerDownScreen(){
        Intent intent = new Intent(this, ServerDownMessageActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches static data from the server. A body with a type field that matches one of the two
     * codes below triggers an AppUtils action instead of being stored; any other body is saved,
     * and its currencies become the default currency choice.
     */
    private void fetchStaticData() {
        try {
            WorkplaceApi workplaceApi = ApiClient.getClient(this).create(WorkplaceApi.class);
            workplaceApi.getStaticData().enqueue(new Callback<StaticDataResponse>() {
                @Override
                public void onResponse(Call<StaticDataResponse> call, Response<StaticDataResponse> response) {

                    // HTTP 500 closes the progress dialog and opens the server-down screen without
                    // reading the body.
                    if(response.code()==500) {
                        AppUtils.dismissProgressDialog();
                        openServerDownScreen();
                        return;
                    }else if (response.body() != null) {
                        if (response.isSuccessful()) {
                            AppUtils.dismissProgressDialog();
                            if (response.body().isSuccess()) {
                                Gson gson = new Gson();
                                String s = gson.toJson(response.body());
                                try {
                                    // A null type falls through to the same storing steps as a
                                    // type that matches neither code.
                                    if(response.body().getType() !=null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(context);
                                        }else if(response.body().getType().equalsIgnoreCase("426")){
                                            AppUtils.showForceUpdate(context);
                                        }else{
                                            staticData = response.body();
                                            if (staticData != null) {
                                                AppPreferences.saveStaticData(context, response.body());
                                                if (staticData.getCurrencies() != null && !staticData.getCurrencies().isEmpty()) {
                                                    // When the fetch is reached from init, currencies is
                                                    // still null, so a new list is created. Later
                                                    // entries are added to the list, not used to replace
                                                    // it.
                                                    if (currencies == null) {
                                                        currencies = new ArrayList<>();
                                                    }
                                                    currencies.addAll(staticData.getCurrencies());
                                                    AppPreferences.saveCurrencies(context, currencies);
                                                    // The first fetched currency becomes the default;
                                                    // both callers check that the list is not empty
                                                    // before this call.
                                                    showSelectedCurrency(currencies);
                                                }
                                            }
                                        }
                                    }else{
                                        staticData = response.body();
                                        if (staticData != null) {
                                            AppPreferences.saveStaticData(context, response.body());
                                            if (staticData.getCurrencies() != null && !staticData.getCurrencies().isEmpty()) {
                                                if (currencies == null) {
                                                    currencies = new ArrayList<>();
                                                }
                                                currencies.addAll(staticData.getCurrencies());
                                                AppPreferences.saveCurrencies(context, currencies);
                                                showSelectedCurrency(currencies);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                // The server reported failure, so its errors and notice are shown
                                // and nothing is stored.
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrors(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<StaticDataResponse> call, Throwable t) {
                    // The progress dialog is not closed here, but onPause closes it once the
                    // server-down screen covers this activity.
                    openServerDownScreen();
                }
            });
        } catch (NullPointerException ir){
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Treats the first currency as the default selection, so the list must not be empty. It shows
     * "symbol - name" and marks currency as chosen.
     */
    private void showSelectedCurrency(ArrayList<Currency> dataset){
        inputCurrency.setText(dataset.get(0).getSymbol() + " - "+ dataset.get(0).getName());
        currencyId = dataset.get(0).getId();
        currencySelected = true;
    }

    /**
     * Records the signed-in state, identifies the user to the tracker, turns notifications off in
     * preferences and switches to the welcome screen.
     */
    private void finishOnboarding(User user) {
        // SessionState.deviceId takes the user's position value from the server reply.
        SessionState.deviceId = user.getUser_position();
        AppPreferences.saveLoginState(context, true, "mobile");
        AnalyticsTracker.instance.identifyUser(user);

        AppPreferences.setNotificationsOn(context,false);
        Intent intent = null;

        intent = new Intent(context, WelcomeActivity.class);

        // clear the back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Combined with the flags above, every earlier activity in the task is removed, so Back on
        // the welcome screen cannot return to onboarding.
        startActivity(intent);
        // Finishes this activity as well after the welcome screen has been started.
        finish();
    }

    /**
     * Shows the currency list as a bottom sheet built from an AlertDialog. Its window is set up
     * before show(): a transparent background so the layout's own shape is visible, bottom gravity
     * and no dimming behind it.
     */
    private void showCurrencyDialog(){
        View promptsView = LayoutInflater.from(this).inflate(R.layout.custom_currency_selection_dialog, null);

        RecyclerView recyclerView = promptsView.findViewById(R.id.recyclerView);
        TextView txtCancel  = promptsView.findViewById(R.id.txtCancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The buttons have empty labels and null listeners; selection and Cancel are handled by
        // views inside the inflated layout.
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(promptsView);

        final AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        alertDialog.setCanceledOnTouchOutside(true);

        txtCancel.setOnClickListener(view -> {
            dismissCurrencyDialog(alertDialog, view);
        });

        // The adapter reads the currency list saved in preferences by init or fetchStaticData, not
        // this.currencies.
        CurrencyAdapter currencyAdapter = new CurrencyAdapter(AppPreferences.getCurrencies(context), this, new CurrencyAdapter.OnCurrencySelectedListener() {
            @Override
            public void onSelected(View view, String currencyId, String currencySymbol) {
                // Only the symbol is shown here, while showSelectedCurrency shows "symbol - name".
                inputCurrency.setText(currencySymbol);
                // The listener's currencyId parameter hides the field of the same name, so the
                // field is reached through ProfileStepTwoActivity.this.
                ProfileStepTwoActivity.this.currencyId = currencyId;
                ProfileStepTwoActivity.this.currencySelected = true;
                alertDialog.dismiss();
            }
        });
        recyclerView.setAdapter(currencyAdapter);

        alertDialog.show();
    }

    /**
     * Builds the gender sheet with the same window setup as the currency sheet and links each of
     * the six option views to its selector; Cancel closes the sheet without changing the choice.
     */
    private void showGenderDialog(){
        View promptsView = LayoutInflater.from(this).inflate(R.layout.custom_popup_gender_selection, null);

        TextView txtMale = promptsView.findViewById(R.id.txtMale);
        TextView txtFemale = promptsView.findViewById(R.id.txtFemale);
        TextView txtTransgender = promptsView.findViewById(R.id.txtTransgender);
        TextView txtNonBinary = promptsView.findViewById(R.id.txtNonBinary);
        TextView txtAgender= promptsView.findViewById(R.id.txtAgender);
        TextView txtNotDisclose = promptsView.findViewById(R.id.txtNotDisclose);
        TextView txtCancel = promptsView.findViewById(R.id.txtCancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(promptsView);

        final AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        alertDialog.setCanceledOnTouchOutside(true);

        txtCancel.setOnClickListener(view -> {
            dismissGenderDialog(alertDialog, view);
        });
        txtMale.setOnClickListener(view -> {
            selectMaleGender(alertDialog, view);
        });
        txtFemale.setOnClickListener(view -> {
            selectFemaleGender(alertDialog, view);
        });
        txtTransgender.setOnClickListener(view -> {
            selectTransgenderGender(alertDialog, view);
        });
        txtNonBinary.setOnClickListener(view -> {
            selectNonBinaryGender(alertDialog, view);
        });
        txtAgender.setOnClickListener(view -> {
            selectAgenderGender(alertDialog, view);
        });
        txtNotDisclose.setOnClickListener(view -> {
            selectPreferNotToDiscloseGender(alertDialog, view);
        });

        alertDialog.show();
    }

    /**
     * Dispatches taps by view id; an id that matches no case is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_next:
                onNextClicked();
                break;

            case R.id.inputGender:
                showGenderDialog();
                break;

            case R.id.input_dob:
                showDobPicker();
                break;

            case R.id.inputCurrency:
                showCurrencyDialog();
                break;

            case R.id.back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Re-validates a bound field after each text change and updates the matching valid flag. Which
     * field it handles depends on the view passed in; onCreate attaches it to dobET.
     */
    private class FieldValidationWatcher implements TextWatcher {

        private View view;
        /**
         * The options list is cleared and refilled on every change, so entries never build up
         * across calls.
         */
        ArrayList<String> options = new ArrayList<>();

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.inputGender:
                    options.clear();
                    options.add("");
                    if (!AppUtils.validateFieldByType(context, inputGender, inputLayoutGender, options, "")) {
                        genderValid = false;
                        requestFocus(inputGender);
                    } else {
                        genderValid = true;
                    }
                    break;

                case R.id.input_dob:
                    options.clear();
                    options.add("");
                    // The result of AppUtils.validateFieldByType sets dobValid, and a failed check
                    // moves focus back to the date field.
                    if (!AppUtils.validateFieldByType(context, dobET, dobLayout, options, "")) {
                        dobValid = false;
                        requestFocus(dobET);
                    } else {
                        dobValid = true;
                    }
                    break;
            }
        }
    }

    /**
     * Returning true tells Android the long press was handled, so no default long-press action
     * runs on the gender field. The currency and date handlers below do the same.
     */
    private static boolean onGenderLongClick(View view){
        return true;
    }

    private static boolean onCurrencyLongClick(View view){
        return true;
    }

    private static boolean onDobLongClick(View view){
        return true;
    }
}
