/*
 * Lets a signed-in user edit their profile and send it to the server. onCreate binds the views,
 * logs a screen event, fills the form from the launching intent's extras through restoreState,
 * then attaches text watchers. Taps go through onClick to a date picker for birth date,
 * bottom-anchored dialogs for gender and currency, and confirmation prompts before email or phone
 * can change. Selections and watchers keep boolean validity flags and the chosen values (gender,
 * currencyCode, dobFormatted) in fields, and validateAndSubmit reads them when Save is tapped. If
 * the email-contact checkbox is unticked, a warning dialog must be answered first. submitProfile
 * then posts the form and, on success, saves the returned user data to preferences and session
 * state, sets analytics properties and finishes with RESULT_OK.
 */
package com.telbeno.wac.settings.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.User;
import com.telbeno.wac.model.currency.Currency;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.igenius.customcheckbox.CustomCheckBox;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, and onClick dispatches by view id, so every view
 * registered with `this` needs a matching case there.
 */
public class ProfileEditActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.input_dob)
    TextInputEditText dobET;
    @BindView(R.id.money_layout)
    TextInputLayout PhoneLayout;
    @BindView(R.id.input_dob_layout)
    TextInputLayout dobLayout;
    @BindView(R.id.dayTv)
    TextView dayTv;
    @BindView(R.id.addButton)
    ImageView addButton;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.input_email)
    TextInputEditText emailET;
    @BindView(R.id.input_phone)
    TextInputEditText phoneET;
    @BindView(R.id.currencySpinner)
    Spinner currencySpinner;
    @BindView(R.id.inputCurrency)
    TextInputEditText inputCurrency;
    @BindView(R.id.maleRd)
    RadioButton maleRd;
    @BindView(R.id.femaleRd)
    RadioButton femaleRd;
    @BindView(R.id.othersRd)
    RadioButton othersRd;
    @BindView(R.id.declarationCheckBox)
    CustomCheckBox declarationCheckBox;
    @BindView(R.id.inputLayoutGender)
    TextInputLayout inputLayoutGender;
    @BindView(R.id.button_next)
    Button saveButton;
    @BindView(R.id.input_name)
    TextInputEditText nameET;
    @BindView(R.id.input_preferred_name)
    TextInputEditText preferredNameET;
    @BindView(R.id.input_preferred_name_layout)
    TextInputLayout preferredNameLayout;
    @BindView(R.id.input_name_layout)
    TextInputLayout nameLayout;
    @BindView(R.id.input_email_layout)
    TextInputLayout emailLayout;
    @BindView(R.id.inputGender)
    TextInputEditText inputGender;
    @BindView(R.id.declarationTv)
    TextView declarationTv;
    @BindView(R.id.genderErrorTv)
    TextView genderErrorTv;
    @BindView(R.id.gender_toggle)
    SingleSelectToggleGroup genderToggle;

    /**
     * Assigned each time showDeclarationWarning inflates its layout, and null until that dialog is
     * first shown.
     */
    Button okButton, continueButton;
    TextView warningMessage;

    DatePickerDialog datePickerDialog;
    private FirebaseAnalytics analytics;

    /**
     * Birth date parts from the picker or the restored profile. A dobDay of 0 means no date is
     * chosen yet, and dobMonth is 1-based (March is 3), unlike the 0-based month DatePicker uses.
     */
    int dobDay = 0, dobMonth = 0, dobYear = 0;
    /**
     * Values sent to the server, where null means not chosen. dobFormatted is d/M/yyyy without
     * zero padding, gender holds a lowercase key such as "male", and currencyCode is the code
     * picked in the currency dialog or restored from extras.
     */
    String dobFormatted = null, gender = null, currencyCode = null;
    public ArrayList<Currency> currencies = null;
    User user;
    /**
     * Validity flags are set by restoreState, the FieldValidator watchers and the date and
     * currency selections. validateAndSubmit recomputes the birth date and gender flags and needs
     * all of them except nameValid before it submits.
     */
    private boolean nameValid = false;
    private boolean preferredNameValid = false;

    private boolean emailValid = false;
    private boolean dobValid = false;
    private boolean genderValid = false;
    private boolean declarationAccepted = false;
    private boolean currencySelected = false;
    /**
     * Becomes true when the user picks Continue in the declaration warning, and stays true for
     * this screen, so later saves skip the warning with the box unticked.
     */
    private boolean declarationRefused = false;
    /**
     * True until the user confirms the email-change prompt once. While it is true, tapping the
     * email field shows that prompt instead of editing.
     */
    boolean showEmailWarning = true;

    /**
     * Returning true consumes the long press, so the view's own long-click handling does not run.
     * The gender and birth date handlers below do the same for their fields.
     */
    private static boolean onCurrencyLongClick(View view) {
        return true;
    }

    private static boolean onGenderLongClick(View view) {
        return true;
    }

    private static boolean onDobLongClick(View view) {
        return true;
    }

    private static void dismissGenderDialog(AlertDialog mDialog, View view) {
        mDialog.dismiss();
    }

    /**
     * Runs when Yes is tapped in the edit warning. For "email" (any case) it makes the email field
     * editable and focused and stops further prompts. Any other type opens PhoneNoChangeActivity
     * with the current user, which is null if the extras had no "user". The dialog is dismissed in
     * both cases.
     */
    private void onEditWarningConfirmed(String editType, AlertDialog dialog, View view) {
        if ((editType).equalsIgnoreCase("email")) {

            emailET.setEnabled(true);
            emailET.setFocusableInTouchMode(true);
            emailET.setFocusable(true);
            emailET.requestFocus();
            emailET.setCursorVisible(true);

            // Clearing the flag lets later taps on the email field fall through to normal editing
            // in onClick.
            showEmailWarning = false;

        } else {
            startActivity(new Intent(this, PhoneNoChangeActivity.class).putExtra("user", user));
        }
        dialog.dismiss();
    }

    /**
     * Each select method stores the lowercase key that submitProfile sends and shows it
     * capitalised. Setting inputGender's text fires its FieldValidator, which is what updates
     * genderValid, and turning off the layout's error removes an earlier field-required message.
     */
    private void selectMale(AlertDialog dialog, View view) {
        gender = "male";
        inputGender.setText(AppUtils.capitalizeFirst("male"));
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectFemale(AlertDialog dialog, View view) {
        gender = "female";
        inputGender.setText(AppUtils.capitalizeFirst("female"));
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectTransgender(AlertDialog dialog, View view) {
        gender = "transgender";
        inputGender.setText(AppUtils.capitalizeFirst("transgender"));
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectNonBinary(AlertDialog dialog, View view) {
        gender = "non-binary";
        inputGender.setText(AppUtils.capitalizeFirst("non-binary"));
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectAgender(AlertDialog dialog, View view) {
        gender = "agender";
        inputGender.setText(AppUtils.capitalizeFirst("agender"));
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private void selectNotDisclosed(AlertDialog dialog, View view) {
        gender = "prefer not to disclose";
        inputGender.setText(AppUtils.capitalizeFirst("prefer not to disclose"));
        inputLayoutGender.setErrorEnabled(false);
        dialog.dismiss();
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissDialogOnClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    // Date of birth picker; the latest selectable date is the end of the year 13 years ago
    private void showDobPicker() {

        // The listener reuses this Calendar to format the chosen month name, so its shift of 20
        // years below does not affect the result once a date is set.
        final Calendar calendar = Calendar.getInstance();

        int dayOfMonth = dobDay, year = dobYear;
        int month = 0;
        // With no stored date, the picker opens on 1 January of the year 20 years before now,
        // because month stays 0. Otherwise it opens on the stored date, converting the 1-based
        // dobMonth back to the picker's month, so a dobMonth of 3 becomes 2 for March.
        if (dobDay == 0) {

            dayOfMonth = 1;
            calendar.add(Calendar.YEAR, -20);
            year = calendar.get(Calendar.YEAR);
        } else {
            month = dobMonth - 1;

        }


        datePickerDialog = new DatePickerDialog(
                this,
                R.style.CustomDatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int selectedYear, int selectedMonth, int selectedDay) {
                        // "MMM" gives a short month name in the default locale, so the display
                        // reads like "22nd Mar" followed by the year. Only the display text uses
                        // this form.
                        SimpleDateFormat format1 = new SimpleDateFormat("MMM");
                        calendar.set(selectedYear, selectedMonth, selectedDay);
                        String monthName = format1.format(calendar.getTime());
                        String.valueOf(selectedDay);
                        dobET.setText(selectedDay + getDaySuffix(selectedDay) + " " + monthName + " " + selectedYear);

                        // The server value converts the picker's 0-based month: picking 5 March
                        // gives selectedMonth 2 and dobFormatted "5/3/" plus the year. The parts
                        // are stored so the picker reopens on this date, and setting dobET's text
                        // also fires its validation watcher.
                        dobFormatted = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                        dobValid = true;


                        dobDay = selectedDay;
                        dobMonth = selectedMonth + 1;
                        dobYear = selectedYear;
                    }
                }, year, month, dayOfMonth);
        Calendar c13yearsBack = Calendar.getInstance();
        c13yearsBack.add(Calendar.YEAR, -13);
        // Calendar month index 11 is December. The time of day stays at the current time.
        c13yearsBack.set(c13yearsBack.get(Calendar.YEAR),11,31);
        datePickerDialog.getDatePicker().setMaxDate(c13yearsBack.getTimeInMillis());
        datePickerDialog.show();
        // The dialog's buttons only exist after show(), so their colour is applied after the
        // dialog is displayed.
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.colorPrimary));
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.colorPrimary));


    }

    //Listener for the save button
    private void onNextClick() {
        validateAndSubmit();
    }

    // Sends the edited profile to the server
    private void submitProfile() {
        try {
            // A new Retrofit service is created from ApiClient2's client on each submit.
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            String device_id_appended = "-brand-" + Build.BRAND;

            // Name, preferred name and email come straight from the fields, and gender,
            // dobFormatted and currencyCode from the stored selections. The declaration is sent as
            // the text "true" or "false" taken from the checkbox.
            Call<Login> submitProfile = api.updateUserProfile(nameET.getText().toString(), preferredNameET.getText().toString(),
                    gender, dobFormatted, emailET.getText().toString(), currencyCode,
                    String.valueOf(declarationCheckBox.isChecked()));

            Callback<Login> callback = new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    // Closes the progress dialog that validateAndSubmit opened before any branch
                    // runs.
                    AppUtils.dismissProgressDialog();

                    // A null body gives a generic error dialog, and a body with success false
                    // shows the server's errors and notice. Only success true saves the new data
                    // and closes the screen.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // The body is serialised back to JSON so the code can test whether the
                            // gender and dob keys are present in the returned user object.
                            String json = new Gson().toJson(response.body());

                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                // The event carries the device's ANDROID_ID and the stored user
                                // id, like the profile_edit event logged in onCreate.
                                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                bundle.putString("device_id", android_id);
                                bundle.putString("user_id", AppPreferences.getStringValue(ProfileEditActivity.this, PrefKeys.userId));
                                analytics.logEvent("profile_save", bundle);
                                try {
                                    JSONObject responeJson = new JSONObject(json);
                                    // Gender falls back to "not-selected" when the key is absent
                                    // or its value is null, so the property is set on every
                                    // successful save.
                                    if (responeJson.getJSONObject("user").has("gender")) {
                                        if (response.body().getUser().getGender() != null) {
                                            analytics.setUserProperty("Gender", response.body().getUser().getGender());
                                        } else {
                                            analytics.setUserProperty("Gender", "not-selected");
                                        }
                                    } else
                                        analytics.setUserProperty("Gender", "not-selected");

                                    if (responeJson.getJSONObject("user").has("dob")) {
                                        if (response.body().getUser().getGender() != null) {
                                            // BirthYear is the year part of the returned ISO dob
                                            // string, taken by AppUtils.getYearFromIsoDate.
                                            analytics.setUserProperty("BirthYear", AppUtils.getYearFromIsoDate(response.body().getUser().getDob()));
                                        } else {
                                            analytics.setUserProperty("BirthYear", "not-selected");
                                        }
                                    } else
                                        analytics.setUserProperty("BirthYear", "not-selected");
                                    // Region_code comes from the device locale's country, not from
                                    // the profile.
                                    analytics.setUserProperty("Region_code",
                                            Locale.getDefault().getCountry());
                                    // Is_subscribed_email records the server's notify_by_email
                                    // flag as "YES" or "NO", which reflects the declaration sent
                                    // with this request.
                                    if (response.body().getUser().isNotify_by_email()) {
                                        analytics.setUserProperty("Is_subscribed_email", "YES");
                                    } else {
                                        analytics.setUserProperty("Is_subscribed_email", "NO");
                                    }
                                    analytics.setUserProperty("UserPay",response.body().getUser().getPay_type());
                                    analytics.setUserProperty("UserStatus",response.body().getUser().getActivity_state());
                                } catch (JSONException e) {
                                    // Reached when the user object is missing from the JSON. The
                                    // analytics properties after the failing call are skipped, but
                                    // identifying the user, saving preferences and finishing below
                                    // still run.
                                    e.printStackTrace();
                                }

                                // The returned user becomes the source for session and stored
                                // values: the preferred name goes to SessionState.shiftStartText
                                // and userPrefName, and the currency symbol, pay type and activity
                                // state are saved as strings in preferences.
                                AnalyticsTracker.instance.identifyUser(response.body().getUser());
                                SessionState.shiftStartText = response.body().getUser().getPreferred_name();
                                AppPreferences.commitString(ProfileEditActivity.this, PrefKeys.userPrefName, response.body().getUser().getPreferred_name());
                                AppPreferences.commitString(ProfileEditActivity.this, "currency_symbol", response.body().getUser().getCurrency().getSymbol());
                                AppPreferences.commitString(ProfileEditActivity.this, PrefKeys.userPayType, String.valueOf(response.body().getUser().getPay_type()));
                                AppPreferences.commitString(ProfileEditActivity.this, PrefKeys.userActivityState, String.valueOf(response.body().getUser().getActivity_state()));


                                SessionState.countryCode = response.body().getUser().getCurrency().getSymbol();

                                // The caller gets the full Login response under "login_data" with
                                // RESULT_OK. finish() only schedules the close, so the toast with
                                // the server notice after it still appears.
                                Intent intent = new Intent();
                                intent.putExtra("login_data", response.body());
                                setResult(RESULT_OK, intent);
                                ProfileEditActivity.this.finish();


                                Toast.makeText(
                                        ProfileEditActivity.this,
                                        response.body().getNotice(),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                ErrorDialogs.showErrorDialog(ProfileEditActivity.this, response.body().getErrors(),
                                        response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(ProfileEditActivity.this, response.code(), response.body().getErrors());


                        }
                    } else {
                        ErrorDialogs.showErrorDialog(ProfileEditActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    // Network or conversion failures close the progress dialog and show the same
                    // generic error as an empty body.
                    ErrorDialogs.showErrorDialog(ProfileEditActivity.this, null, null);
                }
            };

            // enqueue sends the request in the background, and Retrofit delivers the callback on
            // Android's main thread, so the callback can update views and finish the activity.
            submitProfile.enqueue(callback);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fills the form from the intent extras. The extras must hold "dob_val", "currency" and
     * "gender" strings, where the text "null" marks an unset value. "user" is optional and
     * supplies the phone display as "+", the country code, " - " and the number.
     */
    private void restoreState(Bundle bundle) {
        if (bundle.containsKey("user")) {
            user = bundle.getParcelable("user");
            phoneET.setText("+" + user.getPhone_details().getCountry_code() + " - " + user.getPhone_details().getNumber());
        }
        nameET.setText(bundle.getString("name"));
        // Name, preferred name and email are taken as valid on load. The watchers are attached
        // only after this method, so these setText calls run no validation.
        nameValid = true;
        preferredNameET.setText(bundle.getString("pref_name"));
        preferredNameValid = true;
        // dob_val is an ISO date that AppUtils splits into day, month number and year.
        // dobFormatted is rebuilt in the same d/M/yyyy form the picker produces, and dob_tv
        // supplies the ready-made display text.
        if (!bundle.getString("dob_val").equalsIgnoreCase("null")) {
            dobValid = true;
            dobET.setText(bundle.getString("dob_tv"));
            dobDay = Integer.parseInt(AppUtils.getDayOfMonthFromIsoDate(bundle.getString("dob_val")));
            dobMonth = Integer.parseInt(AppUtils.getMonthNumber(bundle.getString("dob_val")));
            dobYear = Integer.parseInt(AppUtils.getYearFromIsoDate(bundle.getString("dob_val")));
            dobFormatted = dobDay + "/" + dobMonth + "/" + dobYear;
        }

        // Gives AnalyticsTracker this activity as its context before submitProfile calls
        // identifyUser.
        AnalyticsTracker.instance.setContext(this);

        emailET.setText(bundle.getString("email"));
        emailValid = true;
        // currencySelected becomes true only when display text is also present, so a code without
        // "currency_text" still counts as not selected while currencyCode is kept for sending.
        if (!bundle.getString("currency").equalsIgnoreCase("null")) {
            currencyCode = bundle.getString("currency");
            if (bundle.getString("currency_text") != null) {
                inputCurrency.setText(bundle.getString("currency_text"));
                currencySelected = true;

            }
        }

        // gender is stored even when empty, but genderValid and the visible text need a non-empty
        // value.
        if (!bundle.getString("gender").equalsIgnoreCase("null")) {


            gender = bundle.getString("gender");

            String genderText = bundle.getString("gender");
            if (!TextUtils.isEmpty(genderText)) {
                genderValid = true;
                inputGender.setText(AppUtils.capitalizeFirst(genderText));
            }
        }
        // The checkbox starts from the stored notify_email preference, and that state decides
        // whether validateAndSubmit shows the declaration warning.
        if (bundle.getBoolean("notify_email"))
            declarationCheckBox.setChecked(true);
        else
            declarationCheckBox.setChecked(false);

    }

    /**
     * Shows a bottom-anchored list of currencies read from AppPreferences, with a transparent
     * window background so only the inflated layout is visible.
     */
    private void showCurrencyDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.custom_currency_selection_dialog, null);
        RecyclerView recyclerCurrencyList = mView.findViewById(R.id.recyclerView);
        TextView txtCancel = mView.findViewById(R.id.txtCancel);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(mView);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Gravity BOTTOM and clearing FLAG_DIM_BEHIND place the dialog at the bottom edge without
        // darkening the screen behind it.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.setCanceledOnTouchOutside(true);

        txtCancel.setOnClickListener((v) -> dismissDialog(dialog, v));

        // Picking a row stores the code for submitProfile, shows the row's text and marks the
        // currency as chosen. inputCurrency has no validation watcher, so currencySelected is set
        // directly here.
        CurrencyAdapter adapter = new CurrencyAdapter(AppPreferences.getCurrencies(this), this, new CurrencyAdapter.OnCurrencySelectedListener() {
            @Override
            public void onSelected(View v, String currencyCode, String currencyText) {

                inputCurrency.setText(currencyText);
                ProfileEditActivity.this.currencyCode = currencyCode;
                currencySelected = true;
                dialog.dismiss();

            }
        });
        recyclerCurrencyList.setAdapter(adapter);

        dialog.show();
    }

    /**
     * Yes/cancel prompt shown before email or phone can change, with the heading hidden and the
     * message filled in. editType is passed on so onEditWarningConfirmed can choose the action for
     * Yes.
     */
    private void showEditWarning(String editType, String message) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_popup_information, null);

        TextView info_btn_ok = view.findViewById(R.id.txtOk);
        TextView info_btn_cancel = view.findViewById(R.id.txtCancel);
        TextView info_tv = view.findViewById(R.id.txtInformationText);
        TextView info_header_tv = view.findViewById(R.id.txtInfoHeading);

        info_header_tv.setVisibility(View.GONE);
        info_tv.setText(message);

        info_btn_ok.setText(getString(R.string.yes));
        info_btn_cancel.setVisibility(View.VISIBLE);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(view);

        final AlertDialog dialog = alertDialogBuilder.create();

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        info_btn_ok.setOnClickListener((v) -> onEditWarningConfirmed(editType, dialog, v));
        info_btn_cancel.setOnClickListener((v) -> dismissDialogOnClick(dialog, v));

    }

    /**
     * Uses the same bottom-anchored, undimmed window setup as the currency dialog. Each option row
     * calls one select method, and Cancel dismisses without changing the gender.
     */
    private void showGenderDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.custom_popup_gender_selection, null);
        TextView maleTV = mView.findViewById(R.id.txtMale);
        TextView femaleTV = mView.findViewById(R.id.txtFemale);
        TextView txtTransgender = mView.findViewById(R.id.txtTransgender);
        TextView txtNonBinary = mView.findViewById(R.id.txtNonBinary);
        TextView txtAgender = mView.findViewById(R.id.txtAgender);
        TextView txtNotDisclose = mView.findViewById(R.id.txtNotDisclose);
        TextView txtCancel = mView.findViewById(R.id.txtCancel);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(mView);

        final AlertDialog mDialog = alertDialogBuilder.create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        mDialog.setCanceledOnTouchOutside(true);

        txtCancel.setOnClickListener((v) -> dismissGenderDialog(mDialog, v));
        maleTV.setOnClickListener((v) -> selectMale(mDialog, v));

        femaleTV.setOnClickListener((v) -> selectFemale(mDialog, v));

        txtTransgender.setOnClickListener((v) -> selectTransgender(mDialog, v));
        txtNonBinary.setOnClickListener((v) -> selectNonBinary(mDialog, v));
        txtAgender.setOnClickListener((v) -> selectAgender(mDialog, v));
        txtNotDisclose.setOnClickListener((v) -> selectNotDisclosed(mDialog, v));

        mDialog.show();
    }

    /**
     * Asks for email contact consent when Save is tapped with the checkbox unticked. Both buttons
     * dismiss the dialog and call validateAndSubmit again, so the next pass gets past the
     * declaration check, either because the box is now ticked or because declarationRefused is
     * set.
     */
    private void showDeclarationWarning() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_warning_dialog, null);

        okButton = view.findViewById(R.id.button_ok);
        continueButton = view.findViewById(R.id.button_cancel);
        warningMessage = view.findViewById(R.id.message_tv);
        warningMessage.setText("Oh no! We can see that you haven\u2019t tapped the circle that enables us to contact you. You will only benefit from our emails and we promise we won\u2019t spam. Are you sure you want to continue?");
        continueButton.setText("Continue");
        okButton.setText("Ok, take my email");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(view);

        final AlertDialog dialog = alertDialogBuilder.create();

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        // Continue keeps the box unticked and sends "false" as the declaration.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                declarationRefused = true;
                validateAndSubmit();
            }
        });

        // Accepting ticks the email declaration and submits again
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                declarationCheckBox.setChecked(true, true);
                declarationAccepted = true;
                dialog.dismiss();
                validateAndSubmit();

            }
        });
    }

    /**
     * Entry point for Save. When the required flags are all set, it either opens the progress
     * dialog (closed by the submit callback) and submits, or first shows the declaration warning.
     * Otherwise it marks the missing fields and does not submit in that pass, even if its rechecks
     * now succeed; the user has to tap Save again.
     */
    private void validateAndSubmit() {
        if (preferredNameValid && emailValid && dobValid && currencySelected && genderValid) {
            if (declarationCheckBox.isChecked() || declarationRefused) {
                AppUtils.showProgressDialog(this);

                submitProfile();
            } else {
                showDeclarationWarning();
            }

        } else {

            AppUtils.validateFieldByType(this, preferredNameET, preferredNameLayout, new ArrayList<>(), "Enter Preferred name");
            AppUtils.validateFieldByType(this, emailET, emailLayout, new ArrayList<>(), "Enter Email");

            // Birth date and gender are checked against their stored values rather than the field
            // text, and their flags are reset to match, so a value restored or picked earlier
            // counts as valid here.
            if (dobFormatted == null) {
                dobLayout.setError(getString(R.string.field_required));
                dobValid = false;
            } else {
                dobLayout.setErrorEnabled(false);
                dobValid = true;
            }

            // currencySelected is not changed here. Only a choice in the currency dialog, or
            // restored currency text, sets it.
            if (currencyCode == null) {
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
     * Ids with no case are ignored. Phone taps always show the warning, while email taps show it
     * only until it has been confirmed once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.input_dob):
                showDobPicker();
                break;
            case (R.id.inputGender):
                showGenderDialog();
                break;
            case (R.id.button_next):
                onNextClick();
                break;
            case (R.id.back_button):
                onBackPressed();
                break;
            case (R.id.inputCurrency):
                showCurrencyDialog();
                break;
            case (R.id.input_phone):
                showEditWarning("phone", getString(R.string.editPhoneWarning));
                break;
            case (R.id.input_email):
                if (showEmailWarning) {
                    showEditWarning("email", getString(R.string.editEmailWarning));
                }

                break;
        }
    }

    /**
     * Expects the launching intent to carry the extras that restoreState reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        ButterKnife.bind(this);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Profile Edit  ", null);
        Bundle bundle = new Bundle();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bundle.putString("device_id", android_id);
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("profile_edit", bundle);
        dayTv.setText("Edit Profile");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dobET.setOnClickListener(this);
        inputGender.setOnClickListener(this);
        inputCurrency.setOnClickListener(this);
        inputGender.setOnLongClickListener(v -> onGenderLongClick(v));
        inputCurrency.setOnLongClickListener(v -> onCurrencyLongClick(v));
        dobET.setOnLongClickListener(v -> onDobLongClick(v));
        phoneET.setOnClickListener(this);
        emailET.setOnClickListener(this);
        // Runs before the watchers are added, so the initial fill neither resizes the text nor
        // triggers validation with its focus and keyboard requests.
        restoreState(getIntent().getExtras());
        // Shrinks the font as the name grows: over 24 characters 20sp, over 26 18sp, over 28 16sp,
        // over 30 14sp, over 32 12sp, so 29 characters gives 16sp. At 24 or fewer characters the
        // size is left unchanged. The preferred-name and email watchers below use the same steps.
        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameET.getText().toString().length() > 32) {
                    nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else if (nameET.getText().toString().length() > 30) {
                    nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if (nameET.getText().toString().length() > 28) {
                    nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (nameET.getText().toString().length() > 26) {
                    nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (nameET.getText().toString().length() > 24) {
                    nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }

            @Override
            public void afterTextChanged(Editable et) {

            }
        });
        preferredNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            public void afterTextChanged(Editable et) {

            }
        });
        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            public void afterTextChanged(Editable et) {

            }
        });

        // These run in addition to the size watchers above. dobET and inputGender are filled by
        // the date picker and the gender dialog, so their watchers run on those selections.
        nameET.addTextChangedListener(new FieldValidator(nameET));
        preferredNameET.addTextChangedListener(new FieldValidator(preferredNameET));
        emailET.addTextChangedListener(new FieldValidator(emailET));
        dobET.addTextChangedListener(new FieldValidator(dobET));
        inputGender.addTextChangedListener(new FieldValidator(inputGender));
        // Tapping the declaration text toggles the checkbox as well, and declarationAccepted is
        // kept in step with the new state.
        declarationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (declarationCheckBox.isChecked()) {
                    declarationCheckBox.setChecked(false, true);
                    declarationAccepted = false;
                } else {
                    declarationCheckBox.setChecked(true, true);
                    declarationAccepted = true;
                }
            }
        });

    }

    /**
     * When the view accepts focus, the window's soft input mode is set to always show the
     * keyboard. FieldValidator calls this after a failed check.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher per field, dispatched by the watched view's id. Validation runs in
     * afterTextChanged, so it sees the final text. A failure clears that field's flag and pulls
     * focus back to it, and a pass sets the flag.
     */
    private class FieldValidator implements TextWatcher {
        /**
         * Reused list that is cleared before each check. It passes "email" for the email field and
         * an empty string for the others as the expected values for AppUtils.validateFieldByType.
         */
        ArrayList<String> expectedValues = new ArrayList<>();
        private View watchedView;

        private FieldValidator(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (watchedView.getId()) {
                case R.id.input_name:
                    expectedValues.clear();
                    expectedValues.add("");
                    // nameValid is kept current here, although validateAndSubmit does not read it.
                    if (!AppUtils.validateFieldByType(ProfileEditActivity.this, nameET, nameLayout, expectedValues, "")) {
                        nameValid = false;
                        requestFocus(nameET);
                    } else {
                        nameValid = true;
                    }
                    break;

                case R.id.input_preferred_name:
                    expectedValues.clear();
                    expectedValues.add("");
                    if (!AppUtils.validateFieldByType(ProfileEditActivity.this, preferredNameET, preferredNameLayout, expectedValues, "Enter Preferred name")) {
                        preferredNameValid = false;
                        requestFocus(preferredNameET);
                    } else {
                        preferredNameValid = true;
                    }
                    break;

                case R.id.input_dob:
                    expectedValues.clear();
                    expectedValues.add("");
                    if (!AppUtils.validateFieldByType(ProfileEditActivity.this, dobET, dobLayout, expectedValues, "")) {
                        dobValid = false;
                        requestFocus(dobET);
                    } else {
                        dobValid = true;
                    }
                    break;
                case R.id.input_email:
                    expectedValues.clear();
                    expectedValues.add("email");
                    if (!AppUtils.validateFieldByType(ProfileEditActivity.this, emailET, emailLayout, expectedValues, "")) {
                        emailValid = false;
                        requestFocus(emailET);
                    } else {
                        emailValid = true;
                    }
                    break;
                case R.id.inputGender:
                    expectedValues.clear();
                    expectedValues.add("");
                    if (!AppUtils.validateFieldByType(ProfileEditActivity.this, inputGender, inputLayoutGender, expectedValues, "")) {
                        genderValid = false;
                        requestFocus(inputGender);
                    } else {
                        genderValid = true;
                    }
                    break;

            }

        }
    }


    /**
     * Closes AppUtils' progress dialog here and in onPause, so the dialog does not stay up after
     * the user leaves before the response arrives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.dismissProgressDialog();
    }

    /**
     * English ordinal suffix for a day of the month. Days 11 to 13 are caught before the
     * last-digit rule, so 12 gives "th" while 22 gives "nd" (22 % 10 is 2) and 31 gives "st".
     */
    private String getDaySuffix(int n) {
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
}
