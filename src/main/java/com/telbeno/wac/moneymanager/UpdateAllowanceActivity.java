/*
 * Lets the user edit their allowance amount, shows how far the new value is from the starting one,
 * and saves it to the server. onCreate reads the current allowance, days to next pay day and an
 * optional workplace name from the intent extras, fills the screen, logs a screen-view analytics
 * event and attaches a text watcher to the amount field. The watcher updates the difference panel
 * on each change and revalidates the field, keeping amountValid current. The next button saves
 * only while amountValid is true; a successful save logs an event and closes the screen. Without a
 * pay day, a button to start adding a workplace is offered instead.
 */
package com.telbeno.wac.moneymanager;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Locale;

public class UpdateAllowanceActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.add_workplace_button)
    Button add_workplace_button;

    @BindView(R.id.input_amount)
    EditText amountET;

    @BindView(R.id.dynamic_amount_layout)
    RelativeLayout dynamicAmountLayout;

    @BindView(R.id.dynamic_amount_tv)
    TextView dynamicAmountTv;

    @BindView(R.id.state_tv)
    TextView dynamicStateTv;

    @BindView(R.id.currency_tv)
    TextView currencyTv;

    @BindView(R.id.currency_textView)
    TextView currencyTextV;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.days_count_tv)
    TextView daysCountTv;

    @BindView(R.id.amount_error_tv)
    TextView amountErrorTv;

    @BindView(R.id.day_header_des_tv)
    TextView day_header;

    @BindView(R.id.next_shift_tv)
    TextView next_shift_tv;

    @BindView(R.id.day_workplace_tv)
    TextView workPLaceTv;

    @BindView(R.id.work_place_name_layout)
     LinearLayout workPLaceNameLayout;


    Bundle extras;

    /**
     * Baseline for the difference panel; it must be null or a string Double.parseDouble accepts,
     * because the watcher parses it without a guard.
     */
    String originalAllowance;

    /**
     * Assigned in onCreate and used by the save callbacks, so it is set before any save can start.
     */
    private FirebaseAnalytics analytics;
    public ArrayList<Currency> currencies = null;

    String previousAllowance = null;

    /**
     * Kept as text and shown with a days suffix; null means there is no active pay day.
     */
    private String nextPayDay;

    /**
     * Gate for saving, written by onCreate and by the watcher's afterTextChanged.
     */
    private boolean amountValid = false;

    private String workplaceName;


    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if (id == R.id.button_next) {

            // While the amount is invalid, the field's error is shown again instead of sending a
            // request.
            if (amountValid) {
                // The progress dialog opened here is dismissed in both save callbacks.
                AppUtils.showProgressDialog(UpdateAllowanceActivity.this);
                saveAllowance();

            }  else {
                AppUtils.validateInputView(this, amountET,amountErrorTv, getString(R.string.please_enter_an_allowance),  new ArrayList<String>());

            }

        } else if (id == R.id.back_button){
            onBackPressed();

        } else if (id == R.id.add_workplace_button){

            // Workplace setup starts only when no sync is pending; otherwise a feature popup is
            // shown with the Blocked key.
            if(!AppPreferences.isSyncRequired(UpdateAllowanceActivity.this)) {
                // Shared session marker set before the next screen starts, so that screen can tell
                // where it was opened from.
                SessionState.workplaceSearchQuery = "backfrom_moneyFragment";
                Intent i = new Intent(UpdateAllowanceActivity.this, WorkPlaceStepOneActivity.class);
                startActivity(i);
            }else{
                AppUtils.checkFeaturePopup(UpdateAllowanceActivity.this, "Blocked");
            }
        }
    }

    private void saveAllowance() {
        try {
            // The amount is sent as typed, trimmed of surrounding whitespace but not reformatted.
            Call<MoneyDetailResponse> call = ApiClient2.getClient(UpdateAllowanceActivity.this).create(WorkplaceApi.class)
                    .updateMoneyDetailAllowance(amountET.getText().toString().trim());

            call.enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    String failedMessage = t.getMessage();
                    ErrorDialogs.showErrors(UpdateAllowanceActivity.this, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(UpdateAllowanceActivity.this, PrefKeys.userId));
                    // Every failure path logs the same event name with the device id and the
                    // stored user id.
                    analytics.logEvent("update_allowance_save_failure", bundle);
                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> call, Response<MoneyDetailResponse> response) {


                    AppUtils.dismissProgressDialog();

                    // A null body, whatever the status, goes to the generic error dialog without
                    // logging an analytics event.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess()) {

                                String getResponse;
                                Gson parser = new Gson();
                                getResponse = parser.toJson(response.body());

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(UpdateAllowanceActivity.this, PrefKeys.userId));
                                analytics.logEvent("update_allowance_save", bundle);

                                // Closing the screen is the only success signal; no result is set
                                // for the caller.
                                UpdateAllowanceActivity.this.finish();

                            } else {


                                // A reply with success false shows the server's errors and notice
                                // and keeps the screen open for another try.
                                ErrorDialogs.showErrors(UpdateAllowanceActivity.this, response.body().getErrors(), response.body().getNotice());

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(UpdateAllowanceActivity.this, PrefKeys.userId));
                                analytics.logEvent("update_allowance_save_failure", bundle);

                            }
                        } else {

                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(UpdateAllowanceActivity.this, response.code(), response.body().getErrors());
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(UpdateAllowanceActivity.this, PrefKeys.userId));
                            analytics.logEvent("update_allowance_save_failure", bundle);

                        }

                    } else {
                        ErrorDialogs.showErrors(UpdateAllowanceActivity.this, null, null);
                    }
                }
            });

        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_allowance);
        ButterKnife.bind(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        add_workplace_button.setOnClickListener(this);

        // The intent must carry extras; allowance and next_pay_day are read as strings, and either
        // may be null.
        extras =  getIntent().getExtras();
        originalAllowance = extras.getString("allowance");
        // Prefilling happens before the watcher is attached below, so it does not trigger the
        // difference panel or validation.
        amountET.setText(extras.getString("allowance"));
        nextPayDay   = extras.getString("next_pay_day");

        if (extras.containsKey("workplace_name")) {
             workplaceName = extras.getString("workplace_name");

                // The font is loaded whenever the key is present, but the name row is shown only
                // for a non-empty name.
                Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(),  String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
                workPLaceTv.setTypeface(custom_font);

                if(!TextUtils.isEmpty(workplaceName)){
                    workPLaceNameLayout.setVisibility(View.VISIBLE);
                    workPLaceTv.setText(workplaceName);
                }


        }

        // With a pay day the count appears as text such as 12 days; without one the header says
        // there are none and the add-workplace button appears.
        if (nextPayDay != null){
            day_header.setVisibility(View.VISIBLE);
            daysCountTv.setVisibility(View.VISIBLE);
            next_shift_tv.setVisibility(View.VISIBLE);
            daysCountTv.setText(nextPayDay+" days");

        }else{

            add_workplace_button.setVisibility(View.VISIBLE);
            day_header.setText("No active paydays.");
            daysCountTv.setVisibility(View.GONE);
            next_shift_tv.setVisibility(View.GONE);
        }

        // The prefilled allowance counts as valid until an edit fails validation.
        amountValid = true;

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen:Update Allowance", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(UpdateAllowanceActivity.this, PrefKeys.userId));
        analytics.logEvent("update_allowance_regular", bundle);

        // The stored currency symbol is written to shared session state, then shown beside both
        // the input and the difference amount.
        SessionState.countryCode =  AppPreferences.getStringValue(this,"currency_symbol");

        String currency_icon  = SessionState.countryCode;
        currencyTextV.setText(currency_icon);
        currencyTv.setText(SessionState.countryCode);


        amountET.addTextChangedListener(new AmountTextWatcher(amountET));

    }


    // Shows the soft keyboard when the view takes focus
    public void requestFocus(View view) {
        // ALWAYS_VISIBLE is set on the window, so it stays the input mode for this activity after
        // this call.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Attached only to amountET; the view passed in decides which validation branch
     * afterTextChanged runs.
     */
    private class AmountTextWatcher implements TextWatcher {

        private View view;
        ArrayList<String> validationErrors = new ArrayList<>();

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // Reads the field directly rather than s; an empty field hides the difference panel.
            if (amountET.getText().toString().length() > 0) {

                double originalAllowanceValue;

                if (originalAllowance != null) {
                    originalAllowanceValue = Double.parseDouble(originalAllowance);
                } else {
                    originalAllowanceValue = 0;
                }

                double sum1 = 0;

                // Text that is not a number, such as a lone dot, leaves sum1 at 0, so it is
                // compared as zero.
                try {
                    sum1 = Double.parseDouble(amountET.getText().toString());
                } catch (NumberFormatException nfe) {
                }

                // The difference is new minus original, formatted to two decimals. Example:
                // original 100 and input 120.5 show 20.50 in turquoise; input 80 shows -20.00 in
                // orange; input 100 hides the panel.
                if (sum1 > originalAllowanceValue) {
                    dynamicAmountLayout.setVisibility(View.VISIBLE);
                    dynamicStateTv.setText("You have increased your allowances by ");
                    dynamicAmountTv.setText(String.format("%.2f", (sum1 - originalAllowanceValue)));
                    int color = UpdateAllowanceActivity.this.getResources().getColor(R.color.turquoise);
                    dynamicAmountTv.setTextColor(color);
                    currencyTv.setTextColor(color);
                } else if (sum1 < originalAllowanceValue) {
                    dynamicAmountLayout.setVisibility(View.VISIBLE);
                    dynamicStateTv.setText("You have reduced your allowances by ");
                    dynamicAmountTv.setText(String.format("%.2f", (sum1 - originalAllowanceValue)));
                    int color = UpdateAllowanceActivity.this.getResources().getColor(R.color.app_orange);
                    dynamicAmountTv.setTextColor(color);
                    currencyTv.setTextColor(color);
                } else {
                    dynamicAmountLayout.setVisibility(View.GONE);
                }
            } else {
                dynamicAmountLayout.setVisibility(View.GONE);
            }
        }

        public void afterTextChanged(Editable s) {
            // amount textView change listener

            switch (view.getId()) {
                case R.id.input_amount:
                    // The error list is reset to a single empty entry on each edit before being
                    // passed to validateInputView.
                    validationErrors.clear();
                    validationErrors.add("");
                    if (!AppUtils.validateInputView(UpdateAllowanceActivity.this, amountET,amountErrorTv, getString(R.string.please_enter_an_allowance), validationErrors)) {
                        // On failure, saving is blocked and the field is focused with the keyboard
                        // forced visible.
                        amountValid = false;
                        requestFocus(amountET);
                    } else {
                        amountValid = true;
                    }
                    break;
            }
        }
    }

}
