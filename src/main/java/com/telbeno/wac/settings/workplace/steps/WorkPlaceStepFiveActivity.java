/*
 * Collects the pay for the active workplace during setup and sends it to the server as an hourly
 * wage. onCreate binds the views, focuses the amount field and wires the clicks.
 * AmountNinTaxWatcher keeps amountValid in step with the amount field, and submitHourlyWage calls
 * saveWorkplaceWage only once that flag is true. A successful save runs finishStepAndNavigate,
 * which logs analytics and then either returns result code 1000 to the caller or opens the
 * workplace list. showSalaryCalculator turns an annual salary and weekly hours into an hourly rate
 * and writes it into the amount field; unless the stored pay type is fixed, it goes through
 * fetchProfileAndApplyWage first. The workplace id, break flag, search query and workplace list
 * are all read from the shared SessionState.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;


import androidx.activity.result.contract.ActivityResultContracts;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click listener serves the back, next, wage-label and salary-row views, and onClick
 * dispatches on the clicked view's id.
 */
public class WorkPlaceStepFiveActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.input_amount)
    EditText amountET;
    @BindView(R.id.amount_error_tv)
    TextView amountErrorTv;
    @BindView(R.id.currency_tv)
    TextView currencyTv;
    @BindView(R.id.currency_spinner)
    Spinner currencySpinner;
    @BindView(R.id.hourly_wages_tv)
    TextView hourlyWagesTv;
    @BindView(R.id.button_add)
    ImageView addButton;
    @BindView(R.id.calculate_hourly_tv)
    TextView calculateHourlyTv;
    @BindView(R.id.calculate_dedections_toggle)
    SwitchButton calculateDeductionsToggle;
    @BindView(R.id.tax_code_layout)
    TextInputLayout taxCodeLayout;
    @BindView(R.id.tax_code_tv)
    TextView taxCodeTv;
    @BindView(R.id.input_tax_code)
    TextInputEditText taxCodeET;
    @BindView(R.id.nin_layout)
    TextInputLayout ninLayout;
    @BindView(R.id.nin_tv)
    TextView ninTv;
    @BindView(R.id.input_nin)
    TextInputEditText ninET;
    @BindView(R.id.tax_nin_layout)
    LinearLayout taxNinLayout;
    @BindView(R.id.on_salary_layout)
    RelativeLayout onSalaryLayout;

    /**
     * These are the views of the salary calculator dialog. showSalaryCalculator looks them up
     * again each time it inflates the dialog, so the listeners inside it always act on the dialog
     * opened most recently.
     */
    EditText salaryAmountET;
    EditText hoursPerWeekET;
    TextView currencyPopupTv;
    TextView hourlyWageTv;
    TextView salaryAmountErrorTv;
    TextView hoursErrorTv;
    Button calculateButton;
    ImageView popupCloseButton;
    Button tooltipOkButton;
    public ArrayList<Currency> currencies=null;
    String workplaceId=null;
    String selectedJobType=null;
    /**
     * Holds the formatted hourly rate from the last Calculate press in the salary dialog; the Use
     * press copies it into the amount field.
     */
    String hourlyWageValue=null;


    private FirebaseAnalytics analytics;
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * amountValid gates submitHourlyWage, while salaryAmountValid and hoursValid gate the
     * Calculate step of the salary dialog. All start false, so a field the user never edited
     * counts as invalid.
     */
    private boolean amountValid = false;
    private boolean salaryAmountValid = false;
    private boolean hoursValid = false;
    private boolean taxCodeValid = false;
    private boolean ninValid = false;

    @Override
    public void onClick(View v) {
        // Ids with no case here match nothing and do nothing.
        switch (v.getId()) {
            case R.id.button_next: {
                submitHourlyWage();
                break;
            }
            case R.id.back_button: {
                onBackPressed();
                break;
            }
            case R.id.hourly_wages_tv: {

                showTooltipDialog();
                break;
            }
            case R.id.on_salary_layout: {

                showSalaryCalculator();
                break;
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_five);
        ButterKnife.bind(this);
        // Focusing the amount field and asking the input method for the keyboard lets the user
        // type the wage straight away. SHOW_IMPLICIT is only a hint, so the keyboard may still
        // stay hidden.
        amountET.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(amountET, InputMethodManager.SHOW_IMPLICIT);
        // Locale.US keeps locale-specific formatting out of the asset path, which resolves to
        // fonts/avenir_next_demi_bold.ttf.
        Typeface fontFamily = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        calculateHourlyTv.setTypeface(fontFamily);
        dayTv.setText("Your pay");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        hourlyWagesTv.setOnClickListener(this);
        taxCodeTv.setOnClickListener(this);
        ninTv.setOnClickListener(this);
        onSalaryLayout.setOnClickListener(this);
        AnalyticsManager.instance.setContext(this);
        // workplaceId comes from SessionState.activeWorkplaceId. It is the path id for
        // updateHourlyWage and the id matched in buildWorkplaceParams.
        workplaceId=SessionState.activeWorkplaceId;
        // The salary calculator row is offered only when SessionState.isBreakPaid is set.
        if (SessionState.isBreakPaid) {
            onSalaryLayout.setVisibility(View.VISIBLE);
        } else {
            onSalaryLayout.setVisibility(View.GONE);
        }

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: User WP Step 5", null);
        Bundle bundle = new Bundle();
        // The start event carries the device's ANDROID_ID and the stored user id;
        // finishStepAndNavigate logs the matching end event.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_workplace_add_step_5_start", bundle);

        // The stored currency symbol is written into SessionState.countryCode and is also shown
        // beside the amount.
        SessionState.countryCode =AppPreferences.getStringValue(this,"currency_symbol");
        currencyTv.setText(AppPreferences.getStringValue(this,"currency_symbol"));
        // Every edit of the amount re-runs validation and updates amountValid. This includes text
        // set in code by the salary dialog's Use step.
        amountET.addTextChangedListener(new AmountNinTaxWatcher(amountET));

        // The Activity Result API requires registration before the activity is started, which is
        // why this happens in onCreate. Results are handed to handleActivityResult.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result)
        );

    }

    /**
     * Focuses the given view and, if it accepted focus, asks the window to keep the soft keyboard
     * visible. The watchers use it to pull focus back to a field that failed validation.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validates whichever field it was constructed with, dispatching on that view's id, and
     * records the outcome in the matching validity flag. A failed check also moves focus back to
     * that field.
     */
    private class AmountNinTaxWatcher implements TextWatcher {

        /**
         * The list is reused across edits: each case clears it and adds one empty entry before
         * calling the shared validator.
         */
        ArrayList<String> errors = new ArrayList<>();

        private View inputView;

        private AmountNinTaxWatcher(View view) {
            inputView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (inputView.getId()) {
                case R.id.input_amount: {
                    // When validateInputView rejects the text, amountValid drops to false and
                    // focus returns to the field, so submitHourlyWage will not save until a later
                    // edit passes.
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateInputView(WorkPlaceStepFiveActivity.this, amountET, amountErrorTv, "Please enter Hourly wage", errors)) {
                        amountValid = false;
                        requestFocus(amountET);
                    } else {
                        amountValid = true;
                    }

                    break;
                }
                // The NIN and tax code cases use validateFieldByType with their TextInputLayout
                // rather than a separate error TextView.
                case R.id.input_nin: {
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateFieldByType(WorkPlaceStepFiveActivity.this, ninET, ninLayout, errors, "")) {
                        ninValid=false;
                        requestFocus(ninET);
                    } else {
                        ninValid=true;
                    }
                    break;
                }
                case R.id.input_tax_code: {
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateFieldByType(WorkPlaceStepFiveActivity.this, taxCodeET, taxCodeLayout, errors, "")) {
                        taxCodeValid=false;
                        requestFocus(taxCodeET);
                    } else {
                        taxCodeValid=true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs only after the server accepted the wage. It logs the end event, sends the third-party
     * events, and tracks the step with the workplace's industry and job names before leaving this
     * screen.
     */
    private void finishStepAndNavigate() {

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_workplace_add_step_5_end", bundle);

        // Third-party event tracking only runs against the production API
        if ("https://api.payroll-app.example".contains(getString(R.string.check_production))) {
            FirebaseAnalytics eventLogger = FirebaseAnalytics.getInstance(this);
            Bundle bundle1 = new Bundle();
            bundle1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            eventLogger.logEvent("F13_user_profile_workplace_add_step_5", bundle1);
            Map<String, Object> afEventValues = new HashMap <String, Object>();
            afEventValues.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(this, "F13_user_profile_workplace_add_step_5", afEventValues);
        }
        // buildWorkplaceParams supplies industry_type and job_type, or an empty object when the
        // workplace cannot be found.
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F13_user_profile_workplace_add_step_5,buildWorkplaceParams());

        // A null query takes the else branch. When the query matches rota_listing, ignoring case,
        // the step finishes with result 1000 instead of opening another screen.
        if(SessionState.workplaceSearchQuery!= null && SessionState.workplaceSearchQuery.equalsIgnoreCase("rota_listing")){
           finishWithResult();
        }else {
            Intent intent = new Intent(this, WorkPlaceListingActivity.class);
            // If a WorkPlaceListingActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes
            // the activities above it, so a second list is not stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Result code 1000 from a launched activity is passed on to this activity's own caller through
     * finishWithResult. Any other code is ignored, and the user stays here.
     */
    private void handleActivityResult(ActivityResult result) {

        result.getData();
        switch (result.getResultCode()) {
            case 1000: {
                finishWithResult();
                break;
            }
        }


    }

    /**
     * Called from the Next button. With a valid amount it shows the progress dialog, which the
     * callbacks in saveWorkplaceWage dismiss. Otherwise it runs the amount validation once more
     * with a fresh error list, so the validator can update the error view.
     */
    private void submitHourlyWage() {
        if (amountValid) {
            AppUtils.showProgressDialog(this);
            saveWorkplaceWage();
        } else {
            AppUtils.validateInputView(this, amountET, amountErrorTv, "Please enter Hourly wage", new ArrayList<>());
        }

    }


    /**
     * Searches SessionState.workplaceList for the entry whose id equals workplaceId and copies
     * that entry's industry and job names. It returns an empty object when either value is null or
     * no entry matches. If reading a name throws, it returns whatever was put before the
     * exception, for example only industry_type when the job is missing.
     */
    private JSONObject buildWorkplaceParams() {
        JSONObject jsonObject = new JSONObject();

        if(workplaceId!=null && SessionState.workplaceList!=null) {
            for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                if (workplaceId.equals(SessionState.workplaceList.get(i).getId())) {
                    try {
                        jsonObject.put("industry_type", SessionState.workplaceList.get(i).getIndustry().getName());
                        jsonObject.put("job_type", SessionState.workplaceList.get(i).getJob().getName());
                        return jsonObject;
                    } catch (Exception e) {
                        return jsonObject;
                    }
                }
            }
        }
        return jsonObject;
    }

    /**
     * Sends the trimmed amount text as a text/plain request body to putWorkplaceHourlyPay for
     * workplaceId. The call is enqueued, so its result arrives in the callback after this method
     * has returned.
     */
    private void saveWorkplaceWage() {

        try {
            final WorkplaceApi workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);
            okhttp3.RequestBody idBody = okhttp3.RequestBody.create(MediaType.parse("text/plain"), amountET.getText().toString().trim());


            Call<WorkplaceResponse> call = workplaceApi.putWorkplaceHourlyPay(workplaceId, idBody);
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(WorkPlaceStepFiveActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    // The progress dialog is dismissed before any response is examined.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        // A 2xx reply can still carry success false. In that case its errors and
                        // notice are shown, and the user stays on this step.
                        if (response.isSuccessful()) {
                            new Gson().toJson(response.body());
                            if (response.body().getSuccess()) {
                                finishStepAndNavigate();
                            } else {
                                ErrorDialogs.showError(WorkPlaceStepFiveActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(WorkPlaceStepFiveActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        // A missing body gets the same generic error as a network failure.
                        ErrorDialogs.showError(WorkPlaceStepFiveActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            // A NullPointerException while building or enqueuing the call is only printed, and no
            // dialog is shown.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Finishing without setResult leaves the caller with RESULT_CANCELED, unlike finishWithResult.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns result code 1000 with an empty intent. handleActivityResult uses the same code 1000
     * when it passes a child activity's result along.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        setResult(1000, returnIntent);
        finish();
    }

    /**
     * Builds a fresh salary calculator dialog each time it opens. The single button switches
     * between two modes by its label: Calculate computes an hourly rate from salary and hours, and
     * Use applies that rate. Any edit to either field resets the label to Calculate, so Use always
     * applies a rate computed from the current inputs.
     */
    private void showSalaryCalculator() {
        View customLayout = LayoutInflater.from(this).inflate(R.layout.custom_salary_calculation_dialog, null);

        salaryAmountET = customLayout.findViewById(R.id.input_amount);
          currencyPopupTv=customLayout.findViewById(R.id.currency_tv);
        hoursPerWeekET = customLayout.findViewById(R.id.input_hours_per_week);
        calculateButton = customLayout.findViewById(R.id.button_calculate_popup);
        popupCloseButton = customLayout.findViewById(R.id.popup_close_button);
        hourlyWageTv = customLayout.findViewById(R.id.hourly_wage_tv);
        salaryAmountErrorTv = customLayout.findViewById(R.id.popup_amount_error_tv);
        hoursErrorTv = customLayout.findViewById(R.id.popup_weeks_error_tv);
        // Both flags are reset because the new dialog starts with empty fields.
        salaryAmountValid = false;
        hoursValid = false;
        calculateButton.setText("Calculate");
         currencyPopupTv.setText(AppPreferences.getStringValue(this,"currency_symbol"));



        // After the shared validator passes, an amount that parses to zero, such as 0 or 0.00, is
        // still rejected with its own message, since it would give a rate of zero.
        salaryAmountET.addTextChangedListener(new TextWatcher() {

            ArrayList<String> errors = new ArrayList<>();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                boolean isValid = AppUtils.validateInputView(WorkPlaceStepFiveActivity.this, salaryAmountET, salaryAmountErrorTv, "Please enter amount", errors);
                calculateButton.setText("Calculate");

                if (!isValid) {
                    salaryAmountValid = false;
                    requestFocus(salaryAmountET);
                } else {
                    if (Double.parseDouble(editable.toString()) == 0) {
                        salaryAmountValid = false;
                        salaryAmountErrorTv.setVisibility(View.VISIBLE);
                        salaryAmountErrorTv.setText("Please enter correct amount");
                    } else {
                        salaryAmountErrorTv.setVisibility(View.GONE);
                        salaryAmountValid = true;
                    }
                }

            }
        });

        // Uses the same checks as the salary field; here a zero would make the divisor in the rate
        // calculation zero.
        hoursPerWeekET.addTextChangedListener(new TextWatcher() {

            ArrayList<String> errors = new ArrayList<>();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                boolean isValid = AppUtils.validateInputView(WorkPlaceStepFiveActivity.this, hoursPerWeekET, hoursErrorTv, "Please enter hour", errors);
                calculateButton.setText("Calculate");

                if (!isValid) {

                    hoursValid = false;
                    requestFocus(hoursPerWeekET);
                } else {
                    if (Double.parseDouble(editable.toString()) == 0) {
                        hoursValid = false;
                        hoursErrorTv.setVisibility(View.VISIBLE);
                        hoursErrorTv.setText("Please enter correct hour");
                    } else {
                        hoursErrorTv.setVisibility(View.GONE);
                        hoursValid = true;
                    }
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The dialog is non-cancelable, so the back key and outside taps leave it open; it closes
        // through popupCloseButton or a successful Use. The empty labels keep the built-in buttons
        // hidden, leaving the layout's own buttons in charge.
        builder.setCancelable(false)
                .setPositiveButton(
                        "",
                        null).setNeutralButton(
                "",
                null);

        builder.setView(customLayout);


        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // Listeners are attached after show and capture alertDialog, so each press acts on this
        // dialog instance.
        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (calculateButton.getText().toString().trim().equalsIgnoreCase("Use")) {
                    String pay_type= AppPreferences.getStringValue(WorkPlaceStepFiveActivity.this, PrefKeys.userPayType);
                    // A stored pay type of fixed, in any case, needs no server change, so the rate
                    // goes straight into amountET, whose watcher then validates it. Any other or
                    // empty pay type goes through fetchProfileAndApplyWage, which first sets the
                    // pay type to fixed on the server.
                    if(!TextUtils.isEmpty(pay_type)&&pay_type.equalsIgnoreCase("fixed")){
                        alertDialog.dismiss();
                        amountET.setText(hourlyWageValue);
                    }else {
                        fetchProfileAndApplyWage(alertDialog,hourlyWageValue);
                    }
                    if ("https://api.payroll-app.example".contains(getString(R.string.check_production))) {
                        FirebaseAnalytics eventLogger = FirebaseAnalytics.getInstance(WorkPlaceStepFiveActivity.this);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("user_id", AppPreferences.getStringValue(WorkPlaceStepFiveActivity.this, PrefKeys.userId));
                        eventLogger.logEvent("F13A_user_hourly_wage_calculator_applied", bundle1);
                        Map<String, Object> afEventValues = new HashMap <String, Object>();
                        afEventValues.put("user_id", AppPreferences.getStringValue(WorkPlaceStepFiveActivity.this, PrefKeys.userId));
                        AppsFlyerLib.getInstance().logEvent(WorkPlaceStepFiveActivity.this, "F13A_user_hourly_wage_calculator_applied", afEventValues);
                    }
                    // These events are logged as soon as Use is pressed, before the pay-type
                    // request in fetchProfileAndApplyWage has answered.
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(WorkPlaceStepFiveActivity.this, PrefKeys.userId));
                    analytics.logEvent("user_hourly_wage_calculator_used", bundle);
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F13A_user_hourly_wage_calculator_applied,buildWorkplaceParams());
                } else {
                    // Calculate mode runs only when both fields have passed their watchers.
                    if (salaryAmountValid && hoursValid) {

                        hourlyWageTv.setVisibility(View.VISIBLE);
                        // Annual salary divided by the yearly hours (hours per week x 52 weeks)
                        double weeklyHours = Double.parseDouble(hoursPerWeekET.getText().toString().trim()) * 52;
                        // weeklyHours holds hours per week times 52, and totalHours is the
                        // resulting hourly rate. Example: a salary of 30000 with 40 hours gives 40
                        // x 52 = 2080 hours, and 30000 / 2080 = 14.4230...
                        double totalHours = Double.parseDouble(salaryAmountET.getText().toString().trim()) / weeklyHours;
                        hourlyWageTv.setVisibility(View.VISIBLE);
                        calculateButton.setText("Use");

                        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        // FLOOR truncates instead of rounding: 14.4230... formats as 14.42, and
                        // 14.429 would also give 14.42, never 14.43. The #.## pattern drops
                        // trailing zeros, so 12.50 shows as 12.5 and 12.00 as 12. Locale.US fixes
                        // a dot as the decimal separator whatever the device locale.
                        df.setRoundingMode(RoundingMode.FLOOR);
                        String formattedResult = df.format(totalHours);
                        // Stored for the Use press, which the label change just above makes the
                        // next press perform.
                        hourlyWageValue=formattedResult;
                        hourlyWageTv.setText("");
                        // The whole span (symbol, value and /hr) is bold and turquoise. The plain
                        // prefix is appended first, so only the amount part is styled, for example
                        // the symbol followed by 14.42/hr.
                        SpannableString hourlyWageSpannableString = new SpannableString(AppPreferences.getStringValue(WorkPlaceStepFiveActivity.this, "currency_symbol")+formattedResult+"/hr");
                        hourlyWageSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, hourlyWageSpannableString.length(), 0);
                        hourlyWageSpannableString.setSpan(new ForegroundColorSpan(getColor(R.color.turquoise)), 0, hourlyWageSpannableString.length(), 0);
                        hourlyWageTv.append("Your hourly wage is ");
                        hourlyWageTv.append(hourlyWageSpannableString);
                    } else {
                        // Both validators are rerun so each invalid field can show its message,
                        // even a field the user never typed in.
                        AppUtils.validateInputView(WorkPlaceStepFiveActivity.this, salaryAmountET, salaryAmountErrorTv, "Please enter amount", new ArrayList<>());
                        AppUtils.validateInputView(WorkPlaceStepFiveActivity.this, hoursPerWeekET, hoursErrorTv, "Please enter hour", new ArrayList<>());
                    }
                }
            }
        });

    }

    /**
     * Sets the user's pay type to fixed on the server. On success it closes the calculator, writes
     * financials (the formatted rate) into the amount field, and refreshes the Firebase user
     * properties from the returned user. The progress dialog shown here is dismissed at the start
     * of each callback.
     */
    private void fetchProfileAndApplyWage(AlertDialog alertDialog,String financials) {
        AppUtils.showProgressDialog(this);
        try {

            Call<Login> call = ApiClient2.getClient(this).create(WorkplaceApi.class).updatePayType("fixed");
            call.enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(WorkPlaceStepFiveActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {

                            new Gson().toJson(response.body());
                            if (response.body().getSuccess()) {
                                alertDialog.dismiss();
                                amountET.setText(financials);
                                try {
                                    // The body is turned back into JSON to test which user keys
                                    // are present. Gson leaves out null fields by default, so a
                                    // missing key and a null value both end as not-selected.
                                    JSONObject jsonObj = new JSONObject(new Gson().toJson(response.body()));
                                    JSONObject userObj = jsonObj.getJSONObject("user");


                                    if (userObj.has("gender")) {
                                        if(response.body().getUser().getGender()!=null) {
                                            analytics.setUserProperty("Gender", response.body().getUser().getGender());
                                        }else{
                                            analytics.setUserProperty("Gender", "not-selected");
                                        }
                                    } else {
                                        analytics.setUserProperty("Gender", "not-selected");
                                    }

                                    if (userObj.has("dob")) {
                                        if (response.body().getUser().getDob() != null) {
                                            analytics.setUserProperty("BirthYear", AppUtils.getYearFromIsoDate(response.body().getUser().getDob()));
                                        } else {
                                            analytics.setUserProperty("BirthYear", "not-selected");
                                        }
                                    } else {
                                        analytics.setUserProperty("BirthYear", "not-selected");
                                    }
                                    // Region_code comes from the device's default locale, not from
                                    // the server reply.
                                    analytics.setUserProperty("Region_code", Locale.getDefault().getCountry());
                                    if(response.body().getUser().isNotify_by_email()){
                                        analytics.setUserProperty("Is_subscribed_email","YES");
                                    }else{
                                        analytics.setUserProperty("Is_subscribed_email","NO");
                                    }
                                    analytics.setUserProperty("UserPay",response.body().getUser().getPay_type());
                                    analytics.setUserProperty("UserStatus",response.body().getUser().getActivity_state());


                                } catch (JSONException e) {
                                    // If the reply has no user object, getJSONObject throws and
                                    // the remaining user properties are skipped. By then the
                                    // dialog has already closed and the amount has been set.
                                    e.printStackTrace();
                                }

                            } else {
                                ErrorDialogs.showError(WorkPlaceStepFiveActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(WorkPlaceStepFiveActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(WorkPlaceStepFiveActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows the hourly wage tooltip from a freshly inflated layout and rebinds tooltipOkButton to
     * that layout each time.
     */
    private void showTooltipDialog() {
        View customLayout = this.getLayoutInflater().inflate(R.layout.custom_tool_tip_dialog, null);

        tooltipOkButton = customLayout.findViewById(R.id.button_ok);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setCancelable(false).setPositiveButton(
                        "",
                        null).setNegativeButton(
                "",
                null);


        builder.setView(customLayout);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable again, overriding
        // setCancelable(false). An outside tap or the back key therefore closes it, as well as the
        // OK button.
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();

        tooltipOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }
}
